package com.telrivel.dgcamodule.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final Class<?>[] SECTIONS = {FragProfileFragmentActivity.class, FragBjectiveFragmentActivity.class,
			FragExperienceFragmentActivity.class, FragQualificationFragmentActivity.class, FragPapersFragmentActivity.class,
			FragStrengthFragmentActivity.class, FragDetailsFragmentActivity.class, FragDeclarationFragmentActivity.class};

	/** Starts the app as the launcher does, with the launch intent of the package. */
	static MainActivity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telrivel.dgcamodule.exam");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	static View section(MainActivity activity, int tab) {
		((ViewPager) activity.findViewById(R.id.viewpager1)).setCurrentItem(tab, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment.getClass() == SECTIONS[tab]) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no section " + tab);
	}

	static void type(View section, int id, String text) {
		((EditText) section.findViewById(id)).setText(text);
	}

	static String text(View section, int id) {
		return ((TextView) section.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> person() {
		String json = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).getString("person", "");
		return new Gson().fromJson(json, Map.class);
	}

	@Test
	public void startShowsTheEightSectionsAndLeadsToPdfAndModules() {
		MainActivity activity = start();
		TabLayout tabs = activity.findViewById(R.id.tablayout1);
		String[] titles = {"Profile", "Objective", "Experience", "Qualification", "Papers", "Strengths", "Details", "Declaration"};
		assertEquals(titles.length, tabs.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], tabs.getTabAt(i).getText());
			assertNotNull(section(activity, i));
		}
		Menu menu = ((Toolbar) activity.findViewById(R.id._toolbar)).getMenu();
		assertEquals("PDF", menu.getItem(0).getTitle());
		activity.onOptionsItemSelected(menu.getItem(0));
		assertEquals(PdfActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Modules", menu.getItem(1).getTitle());
		activity.onOptionsItemSelected(menu.getItem(1));
		assertEquals(AllModDesignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
