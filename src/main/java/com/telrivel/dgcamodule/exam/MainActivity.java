/*
 * Builds the launcher screen: a toolbar, a ViewPager whose adapter creates one fragment for each
 * section title, and a TabLayout bound to the pager so the tab labels come from getPageTitle. The
 * options menu adds two items with ids 0 and 1. Selecting an item sets the target class on a
 * shared Intent field and starts it.
 */
package com.telrivel.dgcamodule.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * The launcher: one tab for each section of the summary, and menu items that open the PDF preview
 * and the modules dashboard.
 */
public class MainActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	
	private TabLayout tablayout1;
	private ViewPager viewpager1;
	
	/**
	 * One Intent serves both menu items. Each tap changes only its target class.
	 */
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		tablayout1 = findViewById(R.id.tablayout1);
		viewpager1 = findViewById(R.id.viewpager1);
	}
	
	private void initializeLogic() {
		viewpager1.setAdapter(new SectionsAdapter(getSupportFragmentManager()));
		// This must run after setAdapter, because the tabs are built from the adapter's count and
		// titles.
		tablayout1.setupWithViewPager(viewpager1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu _menu) {
		// onOptionsItemSelected tells the items apart by these ids, 0 and 1. The order argument
		// puts "PDF" first.
		_menu.add(0, 0, 0, "PDF");
		_menu.add(0, 1, 1, "Modules");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem _item) {
		// Every id other than 0 takes the dashboard branch.
		if (_item.getItemId() == 0) {
			intent.setClass(getApplicationContext(), PdfActivity.class);
		}
		else {
			intent.setClass(getApplicationContext(), AllModDesignActivity.class);
		}
		startActivity(intent);
		return true;
	}
	
	private class SectionsAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * The array order must match the cases in getItem. Its length is the tab count.
		 */
		private final String[] titles = {"Profile", "Objective", "Experience", "Qualification", "Papers", "Strengths", "Details", "Declaration"};
		
		SectionsAdapter(FragmentManager _manager) {
			// With this behavior, only the fragment on screen is resumed. The state adapter
			// removes fragments that go off screen and keeps their saved state.
			super(_manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}
		
		@Override
		public int getCount() {
			return titles.length;
		}
		
		@Override
		public CharSequence getPageTitle(int _position) {
			return titles[_position];
		}
		
		@NonNull
		@Override
		public Fragment getItem(int _position) {
			// Position 7, and any higher position, falls to the default case.
			switch (_position) {
				case 0: return new FragProfileFragmentActivity();
				case 1: return new FragBjectiveFragmentActivity();
				case 2: return new FragExperienceFragmentActivity();
				case 3: return new FragQualificationFragmentActivity();
				case 4: return new FragPapersFragmentActivity();
				case 5: return new FragStrengthFragmentActivity();
				case 6: return new FragDetailsFragmentActivity();
				default: return new FragDeclarationFragmentActivity();
			}
		}
	}
}
