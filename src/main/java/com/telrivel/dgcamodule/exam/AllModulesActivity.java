/*
 * Takes two string extras: "m" for the title and "pdf", the name of an asset. It copies that asset
 * into the cache folder, renders each page with PdfRenderer into a bitmap as wide as the screen,
 * and stacks the bitmaps as ImageViews in l_pages inside the scroll view. onCreate runs
 * initialize, which binds the views and the toolbar, before initializeLogic, because _showPdf adds
 * its pages to l_pages. An exception thrown while loading appears as a toast with its message.
 */
package com.telrivel.dgcamodule.exam;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Module reader: shows the PDF that the extra "pdf" names from the assets, page by page, and the
 * module number "m" in the title.
 */
public class AllModulesActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	
	private ScrollView vscroll1;
	private LinearLayout l_pages;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.all_modules);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		// getSupportActionBar is not null here only because setSupportActionBar was called with
		// the toolbar just before.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The toolbar's arrow acts like the system back button and returns to the screen
				// that opened the reader.
				onBackPressed();
			}
		});
		vscroll1 = findViewById(R.id.vscroll1);
		l_pages = findViewById(R.id.l_pages);
	}
	
	private void initializeLogic() {
		setTitle("Module ".concat(getIntent().getStringExtra("m")));
		try {
			// A missing asset or an unreadable PDF throws here and lands in the catch below. Any
			// pages added before the failure stay on screen.
			_showPdf(getIntent().getStringExtra("pdf"));
		}
		catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), e.getMessage());
		}
	}
	
	/**
	 * PdfRenderer needs a seekable file, so the asset is copied to the cache folder first. Each page
	 * is rendered at the screen's width.
	 */
	public void _showPdf(final String _name) throws Exception {
		// The copy keeps the asset's name, so opening the same module again overwrites the earlier
		// copy.
		File file = new File(getCacheDir(), _name);
		try (InputStream in = getAssets().open(_name); FileOutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream. Each pass copies at most 8192 bytes.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		}
		PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
		int width = getResources().getDisplayMetrics().widthPixels;
		for (int i = 0; i < renderer.getPageCount(); i++) {
			PdfRenderer.Page page = renderer.openPage(i);
			// The height keeps the page's aspect ratio in integer math. For example, a 595 x 842
			// point page on a 1080 px wide screen gives 1080 * 842 / 595 = 1528 px, cut down from
			// 1528.3.
			Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
			// The bitmap is filled white first, so page areas where nothing is drawn show white
			// instead of transparent.
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			// PdfRenderer allows only one open page at a time, so each page must be closed before
			// the next openPage.
			page.close();
			ImageView imageview = new ImageView(this);
			imageview.setImageBitmap(bitmap);
			imageview.setAdjustViewBounds(true);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Leaves a 4 dp gap below each page.
			params.bottomMargin = (int) SketchwareUtil.getDip(this, 4);
			l_pages.addView(imageview, params);
		}
		// Closing the renderer also closes its file descriptor.
		renderer.close();
	}
}
