/*
 * Shows a dashboard of module tiles and opens AllModulesActivity for whichever tile is tapped.
 * onCreate inflates the layout, then initialize binds every view and attaches the tile listeners,
 * then initializeLogic paints the rounded backgrounds. initializeLogic must run after initialize,
 * because it styles the fields that initialize fills. All twelve tile listeners share one Intent
 * field and hand the target screen two string extras: "m", the module number, and "pdf", the
 * matching file name. The three guide rows are only styled and get no click handling here.
 */
package com.telrivel.dgcamodule.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Random;

public class AllModDesignActivity extends AppCompatActivity {
	
	/**
	 * App bar views bound in initialize; the toolbar becomes the support action bar.
	 */
	private Toolbar _toolbar;
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	
	/**
	 * Layout views bound one-to-one with ids of the same name in all_mod_design; most are
	 * referenced only by their findViewById call.
	 */
	private ScrollView vscroll1;
	private LinearLayout linear13;
	private LinearLayout linear_all_design;
	private TextView textview1;
	private LinearLayout linear15;
	private LinearLayout level1;
	private LinearLayout linear24;
	private LinearLayout linear27;
	private LinearLayout linear30;
	private LinearLayout linear33;
	private LinearLayout linear36;
	private LinearLayout linear39;
	private LinearLayout line_guid1;
	private LinearLayout line_guid2;
	private LinearLayout line_guid3;
	private TextView textview4;
	private TextView textview6;
	private TextView textview3;
	private TextView textview7;
	private TextView textview5;
	private TextView textview8;
	private LinearLayout line_mod3;
	private LinearLayout line_mod4;
	private ImageView imageview1;
	private TextView textview9;
	private ImageView imageview2;
	private TextView textview10;
	private LinearLayout line_mod5;
	private LinearLayout line_mod6;
	private ImageView imageview3;
	private TextView textview11;
	private ImageView imageview4;
	private TextView textview12;
	private LinearLayout line_mod7;
	private LinearLayout line_mod8;
	private ImageView imageview5;
	private TextView textview13;
	private ImageView imageview6;
	private TextView textview14;
	private LinearLayout line_mod9;
	private LinearLayout line_mod10;
	private ImageView imageview7;
	private TextView textview15;
	private ImageView imageview8;
	private TextView textview16;
	private LinearLayout line_mod11;
	private LinearLayout line_mod12;
	private ImageView imageview9;
	private TextView textview17;
	private ImageView imageview10;
	private TextView textview18;
	private LinearLayout line_mod13;
	private LinearLayout line_mod14;
	private ImageView imageview11;
	private TextView textview19;
	private ImageView imageview12;
	private TextView textview20;
	
	/**
	 * Shared by every tile listener. Each click puts the same two keys again, so putExtra replaces
	 * the previous values and the extras always describe the latest tile tapped.
	 */
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// setContentView has to come before initialize, since findViewById returns null for views
		// that are not inflated yet.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.all_mod_design);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		// Installing the toolbar first makes the following getSupportActionBar calls configure
		// this toolbar's up button.
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's up arrow behaves exactly like the system back button by routing to
		// onBackPressed.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// A missing id in the layout leaves the field null; the line_mod fields would then throw a
		// NullPointerException when their listeners are set below.
		vscroll1 = findViewById(R.id.vscroll1);
		linear13 = findViewById(R.id.linear13);
		linear_all_design = findViewById(R.id.linear_all_design);
		textview1 = findViewById(R.id.textview1);
		linear15 = findViewById(R.id.linear15);
		level1 = findViewById(R.id.level1);
		linear24 = findViewById(R.id.linear24);
		linear27 = findViewById(R.id.linear27);
		linear30 = findViewById(R.id.linear30);
		linear33 = findViewById(R.id.linear33);
		linear36 = findViewById(R.id.linear36);
		linear39 = findViewById(R.id.linear39);
		line_guid1 = findViewById(R.id.line_guid1);
		line_guid2 = findViewById(R.id.line_guid2);
		line_guid3 = findViewById(R.id.line_guid3);
		textview4 = findViewById(R.id.textview4);
		textview6 = findViewById(R.id.textview6);
		textview3 = findViewById(R.id.textview3);
		textview7 = findViewById(R.id.textview7);
		textview5 = findViewById(R.id.textview5);
		textview8 = findViewById(R.id.textview8);
		line_mod3 = findViewById(R.id.line_mod3);
		line_mod4 = findViewById(R.id.line_mod4);
		imageview1 = findViewById(R.id.imageview1);
		textview9 = findViewById(R.id.textview9);
		imageview2 = findViewById(R.id.imageview2);
		textview10 = findViewById(R.id.textview10);
		line_mod5 = findViewById(R.id.line_mod5);
		line_mod6 = findViewById(R.id.line_mod6);
		imageview3 = findViewById(R.id.imageview3);
		textview11 = findViewById(R.id.textview11);
		imageview4 = findViewById(R.id.imageview4);
		textview12 = findViewById(R.id.textview12);
		line_mod7 = findViewById(R.id.line_mod7);
		line_mod8 = findViewById(R.id.line_mod8);
		imageview5 = findViewById(R.id.imageview5);
		textview13 = findViewById(R.id.textview13);
		imageview6 = findViewById(R.id.imageview6);
		textview14 = findViewById(R.id.textview14);
		line_mod9 = findViewById(R.id.line_mod9);
		line_mod10 = findViewById(R.id.line_mod10);
		imageview7 = findViewById(R.id.imageview7);
		textview15 = findViewById(R.id.textview15);
		imageview8 = findViewById(R.id.imageview8);
		textview16 = findViewById(R.id.textview16);
		line_mod11 = findViewById(R.id.line_mod11);
		line_mod12 = findViewById(R.id.line_mod12);
		imageview9 = findViewById(R.id.imageview9);
		textview17 = findViewById(R.id.textview17);
		imageview10 = findViewById(R.id.imageview10);
		textview18 = findViewById(R.id.textview18);
		line_mod13 = findViewById(R.id.line_mod13);
		line_mod14 = findViewById(R.id.line_mod14);
		imageview11 = findViewById(R.id.imageview11);
		textview19 = findViewById(R.id.textview19);
		imageview12 = findViewById(R.id.imageview12);
		textview20 = findViewById(R.id.textview20);
		
		// Module n sends "m" = "n" and "pdf" = "easa" + n + ".pdf"; for this tile that is "3" and
		// "easa3.pdf". Putting the extras before setClass here has the same effect as the order
		// used in the other listeners.
		line_mod3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.putExtra("m", "3");
				intent.putExtra("pdf", "easa3.pdf");
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				startActivity(intent);
			}
		});
		
		// The remaining listeners repeat the pattern for modules 4 through 14, twelve tiles in
		// all, with only the number changing.
		line_mod4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "4");
				intent.putExtra("pdf", "easa4.pdf");
				startActivity(intent);
			}
		});
		
		line_mod5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "5");
				intent.putExtra("pdf", "easa5.pdf");
				startActivity(intent);
			}
		});
		
		line_mod6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "6");
				intent.putExtra("pdf", "easa6.pdf");
				startActivity(intent);
			}
		});
		
		line_mod7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "7");
				intent.putExtra("pdf", "easa7.pdf");
				startActivity(intent);
			}
		});
		
		line_mod8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "8");
				intent.putExtra("pdf", "easa8.pdf");
				startActivity(intent);
			}
		});
		
		line_mod9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "9");
				intent.putExtra("pdf", "easa9.pdf");
				startActivity(intent);
			}
		});
		
		line_mod10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "10");
				intent.putExtra("pdf", "easa10.pdf");
				startActivity(intent);
			}
		});
		
		line_mod11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "11");
				intent.putExtra("pdf", "easa11.pdf");
				startActivity(intent);
			}
		});
		
		line_mod12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "12");
				intent.putExtra("pdf", "easa12.pdf");
				startActivity(intent);
			}
		});
		
		line_mod13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "13");
				intent.putExtra("pdf", "easa13.pdf");
				startActivity(intent);
			}
		});
		
		line_mod14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), AllModulesActivity.class);
				intent.putExtra("m", "14");
				intent.putExtra("pdf", "easa14.pdf");
				startActivity(intent);
			}
		});
	}
	
	private void initializeLogic() {
		// The title is set in code, so it replaces any label the activity would otherwise show in
		// the toolbar.
		setTitle("Modules Dashboard");
		// The outer card gets a white fill, a 15 px corner radius and an elevation of 5.
		_RoundShadow(linear_all_design, 5, 15, "#FFFFFF");
		// Every module tile shares the same 10 px radius and light fill, while each guide row
		// below gets its own colour.
		_gd(line_mod3, 10, "#EAF4FE");
		_gd(line_mod4, 10, "#EAF4FE");
		_gd(line_mod5, 10, "#EAF4FE");
		_gd(line_mod6, 10, "#EAF4FE");
		_gd(line_mod7, 10, "#EAF4FE");
		_gd(line_mod8, 10, "#EAF4FE");
		_gd(line_mod9, 10, "#EAF4FE");
		_gd(line_mod10, 10, "#EAF4FE");
		_gd(line_mod11, 10, "#EAF4FE");
		_gd(line_mod12, 10, "#EAF4FE");
		_gd(line_mod13, 10, "#EAF4FE");
		_gd(line_mod14, 10, "#EAF4FE");
		_gd(line_guid1, 10, "#FFF5EB");
		_gd(line_guid2, 10, "#FCEAEA");
		_gd(line_guid3, 10, "#E5F8F6");
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Nothing is launched for a result here, so this only forwards to the superclass.
		super.onActivityResult(_requestCode, _resultCode, _data);
		
	}
	
	/**
	 * Builds a fresh GradientDrawable for each call, fills it with the parsed colour and rounds
	 * the corners, replacing any background the layout gave the view. Both doubles are cast to
	 * int, so 15.7 becomes 15. The radius and elevation are raw pixels, not dp.
	 */
	public void _RoundShadow(final View _view, final double _shadow, final double _radius, final String _color) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_radius);
		_view.setBackground(gd);
		// Elevation only exists from API 21; on older devices the view keeps the rounded fill but
		// casts no shadow.
		if(Build.VERSION.SDK_INT>=21) {
			_view.setElevation((int)_shadow);
		}
	}
	
	
	/**
	 * Same background as _RoundShadow but without elevation. Color.parseColor accepts "#RRGGBB" or
	 * "#AARRGGBB" and throws IllegalArgumentException for anything it cannot parse.
	 */
	public void _gd(final View __view, final double _rad, final String _color) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_rad);
		__view.setBackground(gd);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not hold a reference to this activity.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// The coordinates are relative to the activity window, not the physical screen, so
		// status-bar height or multi-window offsets are not included.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive. For min 3 and max 5, nextInt(3) yields 0 to 2, and adding 3
		// gives 3 to 5. If max is below min, the bound is not positive and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can keep entries whose value is false for items that were unchecked.
		// The valueAt test keeps only positions that are currently checked, in ascending key
		// order.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current screen density. At density 2.0, an input of 16
		// returns 32.0f.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reads the current display metrics, so the value swaps with the height when the device
		// rotates.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// Height in pixels from the same display metrics as the width.
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
