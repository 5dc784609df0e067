/*
 * Holds two helpers: a short toast, and a conversion from dp to pixels using the context's display
 * metrics. For example, 4 dp at density 2.0 gives 8.0 px.
 */
package com.telrivel.dgcamodule.exam;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

public class SketchwareUtil {
	
	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}
	
	public static float getDip(Context _context, int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, _context.getResources().getDisplayMetrics());
	}
}
