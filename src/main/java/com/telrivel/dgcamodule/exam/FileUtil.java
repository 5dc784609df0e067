package com.telrivel.dgcamodule.exam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public class FileUtil {
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * Decodes the file scaled down by the largest power of two that keeps it at least _reqWidth
	 * wide and _reqHeight high.
	 */
	public static Bitmap decodeSampleBitmapFromPath(String _path, int _reqWidth, int _reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= _reqWidth && options.outHeight / (sampleSize * 2) >= _reqHeight) {
			sampleSize = sampleSize * 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(_path, options);
	}
}
