/*
 * Walks external storage recursively, collects the absolute paths of image files, sorts them and
 * shows them as 100 dp thumbnails in a grid. The adapter holds the same list object that
 * _listImages fills, so a grid position indexes images directly. The pick is not returned as a
 * result intent. The caller has to read it from the preferences.
 */
package com.telrivel.dgcamodule.exam;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the images on external storage. A tap stores the image's absolute path under "photo" in
 * prefs "data" and closes the picker; only the single pick ("multiple_images" = "false") is asked
 * for.
 */
public class ImagespickerActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	
	private GridView gridview1;
	
	/**
	 * Filled once in initializeLogic before the adapter is set. It is never changed afterwards, so
	 * the adapter needs no change notification.
	 */
	private ArrayList<String> images = new ArrayList<>();
	
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.imagespicker);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onBackPressed();
			}
		});
		gridview1 = findViewById(R.id.gridview1);
		sp = getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
				// commit writes synchronously, so the path is saved before finish hands control
				// back to the previous screen.
				sp.edit().putString("photo", images.get(_param3)).commit();
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		setTitle("Pick a photo");
		_listImages(new File(FileUtil.getExternalStorageDir()));
		// Sorting compares the full path strings. For example, ".../a.png" comes before
		// ".../pics/b.jpg" because 'a' sorts before 'p'.
		Collections.sort(images);
		gridview1.setAdapter(new Gridview1Adapter(images));
	}
	
	/**
	 * Adds the jpg, jpeg and png files in _dir and its subfolders to images.
	 */
	public void _listImages(final File _dir) {
		// listFiles gives null for a folder that cannot be read, which silently ends that branch
		// of the walk.
		File[] files = _dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Lower-casing makes the extension check case-insensitive, so "IMG.JPG" matches.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				// The recursion goes as deep as the folders are nested.
				_listImages(file);
			}
			else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				images.add(file.getAbsolutePath());
			}
		}
	}
	
	public class Gridview1Adapter extends BaseAdapter {
		
		ArrayList<String> _data;
		
		public Gridview1Adapter(ArrayList<String> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public String getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// A recycled cell arrives as _v and is reused. Only a new cell gets its size and scale
			// type set.
			ImageView _view = (ImageView) _v;
			if (_view == null) {
				_view = new ImageView(ImagespickerActivity.this);
				// Each cell fills its column's width and is 100 dp high. CENTER_CROP crops the
				// image to fill the cell.
				_view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, (int) SketchwareUtil.getDip(ImagespickerActivity.this, 100)));
				_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Decodes on each bind without any cache. For example, a 1000 x 800 image gets sample
			// size 4: the halving stops when 1000 / 8 = 125 falls below 128, so the image decodes
			// at 250 x 200.
			_view.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_data.get(_position), 128, 128));
			return _view;
		}
	}
}
