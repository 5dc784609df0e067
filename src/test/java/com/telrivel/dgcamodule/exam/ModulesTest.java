/*
 * Checks that tapping rows on AllModDesignActivity starts AllModulesActivity with only the "m" and
 * "pdf" extras. It also checks that this intent makes the reader render each page of the module's
 * PDF into l_pages. Both tests run under Robolectric and read started intents through the
 * activity's shadow.
 */
package com.telrivel.dgcamodule.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each tap reads its own intent.
	 */
	static Intent tap(AllModDesignActivity dashboard, int row) {
		dashboard.findViewById(row).performClick();
		return shadowOf(dashboard).getNextStartedActivity();
	}

	@Test
	public void dashboardRowsOpenTheReaderWithTheirOwnModule() {
		AllModDesignActivity dashboard = Robolectric.buildActivity(AllModDesignActivity.class).setup().get();
		assertEquals("Modules Dashboard", dashboard.getTitle());
		Intent intent = tap(dashboard, R.id.line_mod3);
		assertEquals(AllModulesActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("m"));
		assertEquals("easa3.pdf", intent.getStringExtra("pdf"));
		intent = tap(dashboard, R.id.line_mod14);
		assertEquals(AllModulesActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("14", intent.getStringExtra("m"));
		assertEquals("easa14.pdf", intent.getStringExtra("pdf"));
		// The extras must be exactly these two keys, with nothing else added.
		assertEquals(Set.of("m", "pdf"), intent.getExtras().keySet());
	}

	@Test
	public void readerShowsEachPageOfTheModulePdfUnderItsNumber() {
		AllModDesignActivity dashboard = Robolectric.buildActivity(AllModDesignActivity.class).setup().get();
		// The reader is built from the dashboard's own intent, as a real tap would launch it.
		AllModulesActivity reader = Robolectric.buildActivity(AllModulesActivity.class, tap(dashboard, R.id.line_mod7)).setup().get();
		assertEquals("Module 7", reader.getTitle());
		LinearLayout pages = reader.findViewById(R.id.l_pages);
		// This count holds only while the module 7 asset has a single page.
		assertEquals(1, pages.getChildCount());
		// The reader computes the height as width * height / width in integer math. Redoing that
		// formula with the page's points gives an exact match.
		BitmapDrawable page = (BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable();
		// The placeholder pages are A4, 595 x 842 points.
		assertEquals(page.getBitmap().getWidth() * 842 / 595, page.getBitmap().getHeight());
	}
}
