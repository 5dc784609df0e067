/*
 * Runs MainActivity under Robolectric from the package's launch intent. Each test switches tabs to
 * reach a section fragment's view, types into its fields and clicks its save button. It then reads
 * the "person" JSON record back from the preferences through Gson. Starting a new activity
 * afterwards checks that the saved values are shown again. The last test writes real image files
 * into the external storage folder, goes through the profile photo tap to ImagespickerActivity and
 * back, and checks the bitmap the profile shows.
 */
package com.telrivel.dgcamodule.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Lists the fragment classes in tab order, as SectionsAdapter.getItem creates them. section()
	 * finds the fragment by its exact class.
	 */
	static final Class<?>[] SECTIONS = {FragProfileFragmentActivity.class, FragBjectiveFragmentActivity.class,
			FragExperienceFragmentActivity.class, FragQualificationFragmentActivity.class, FragPapersFragmentActivity.class,
			FragStrengthFragmentActivity.class, FragDetailsFragmentActivity.class, FragDeclarationFragmentActivity.class};

	/** Starts the app as the launcher does, with the launch intent of the package. */
	static MainActivity start() {
		// Returns null when the manifest declares no launcher activity for the package, and then
		// the next line throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telrivel.dgcamodule.exam");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup takes the activity through create, start, resume and visible, so the tabs and the
		// first fragment already exist.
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
		// Reached when no attached fragment has the tab's class, even after idling.
		throw new AssertionError("no section " + tab);
	}

	static void type(View section, int id, String text) {
		((EditText) section.findViewById(id)).setText(text);
	}

	static String text(View section, int id) {
		return ((TextView) section.findViewById(id)).getText().toString();
	}

	/** The app's SharedPreferences "data", which hold the "person" record and the "photo" path. */
	static SharedPreferences data() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> person() {
		String json = data().getString("person", "");
		// A missing record reads as "", for which Gson returns null. JSON strings come back as
		// String values of the Map.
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

	@Test
	public void profileSaveMergesNonBlankFieldsAndShowsThemAgain() {
		// An existing record with email and paper shows that saving merges into the stored record
		// instead of replacing it.
		data().edit().putString("person", "{\"email\":\"old@mail.com\",\"paper\":\"P\"}").commit();
		View profile = section(start(), 0);
		type(profile, R.id.e_fname, " Ann ");
		type(profile, R.id.e_lname, "Lee");
		type(profile, R.id.e_email, "  ");
		type(profile, R.id.e_phone, "123");
		type(profile, R.id.e_address, "1 Main St");
		profile.findViewById(R.id.b_save).performClick();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		Map<String, Object> person = person();
		assertEquals("Ann", person.get("fname"));
		assertEquals("Lee", person.get("lname"));
		assertEquals("old@mail.com", person.get("email"));
		assertEquals("123", person.get("phone"));
		assertEquals("1 Main St", person.get("address"));
		assertEquals("P", person.get("paper"));
		// The computer field was left empty and no key was added for it.
		assertFalse(person.containsKey("computer"));
		// A new activity re-reads the stored record into the form.
		profile = section(start(), 0);
		assertEquals("Ann", text(profile, R.id.e_fname));
		assertEquals("old@mail.com", text(profile, R.id.e_email));
		assertEquals("", text(profile, R.id.e_computer));
	}

	@Test
	public void oneTextSectionsSaveTrimmedTextAndRemoveTheKeyWhenBlank() {
		// Tab 6, Details, has many fields and is tested separately. The keys are spelled as the
		// app stores them, including "strangths".
		int[] tabs = {1, 2, 3, 4, 5, 7};
		String[] keys = {"objective", "experience", "qualification", "paper", "strangths", "declaration"};
		int[] edits = {R.id.e_objective, R.id.e_experience, R.id.e_qualification, R.id.e_paper, R.id.e_strangths, R.id.e_declaration};
		MainActivity activity = start();
		for (int i = 0; i < tabs.length; i++) {
			View view = section(activity, tabs[i]);
			// The leading spaces and the trailing newline check that only the trimmed text is
			// stored.
			type(view, edits[i], "  my " + keys[i] + "\n");
			view.findViewById(R.id.b_save).performClick();
			assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		}
		for (String key : keys) {
			assertEquals("my " + key, person().get(key));
		}
		activity = start();
		for (int i = 0; i < tabs.length; i++) {
			View view = section(activity, tabs[i]);
			assertEquals("my " + keys[i], text(view, edits[i]));
			// In these sections a blank save deletes the key, unlike the profile, where a blank
			// field keeps the old value.
			type(view, edits[i], " ");
			view.findViewById(R.id.b_save).performClick();
			// Each section removes only its own key. Keys removed in earlier rounds stay gone.
			assertFalse(person().containsKey(keys[i]));
		}
	}

	@Test
	public void detailsSaveFieldsPickedBirthdayAndSwitches() {
		View details = section(start(), 6);
		type(details, R.id.e_father, " Tom ");
		type(details, R.id.e_mother, " ");
		type(details, R.id.e_passport, "X123");
		type(details, R.id.e_nationality, "Dutch");
		type(details, R.id.e_language, "English");
		details.findViewById(R.id.l_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so 2 means March, shown as "03".
		picker.updateDate(1990, 2, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs main-looper work that is still pending after the button click, before the label is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("15 / 03 / 1990", text(details, R.id.t_date));
		// Clicking toggles the switch. Its label then reads "Female" and its checked state is
		// saved.
		details.findViewById(R.id.sw_sex).performClick();
		assertEquals("Female", text(details, R.id.sw_sex));
		assertEquals("Unmarried", text(details, R.id.sw_marry));
		details.findViewById(R.id.b_save).performClick();
		Map<String, Object> person = person();
		assertEquals("Tom", person.get("father"));
		assertFalse(person.containsKey("mother"));
		assertEquals("X123", person.get("passport"));
		assertEquals("Dutch", person.get("nationality"));
		assertEquals("English", person.get("language"));
		assertEquals("Female", person.get("sex"));
		assertEquals("Unmarried", person.get("marry"));
		String birthday = (String) person.get("birthday");
		// The birthday is stored as epoch milliseconds in a string. It is formatted back with the
		// default time zone, so it must show the picked day.
		assertEquals("15 / 03 / 1990", new SimpleDateFormat("dd / MM / yyyy").format(new Date(Long.parseLong(birthday))));

		details = section(start(), 6);
		assertEquals("Tom", text(details, R.id.e_father));
		assertEquals("15 / 03 / 1990", text(details, R.id.t_date));
		assertTrue(((Switch) details.findViewById(R.id.sw_sex)).isChecked());
		assertEquals("Female", text(details, R.id.sw_sex));
		details.findViewById(R.id.sw_sex).performClick();
		details.findViewById(R.id.sw_marry).performClick();
		assertEquals("Male", text(details, R.id.sw_sex));
		assertEquals("Married", text(details, R.id.sw_marry));
		type(details, R.id.e_father, "");
		details.findViewById(R.id.b_save).performClick();
		person = person();
		// The birthday stays unchanged because no new date was picked in this session.
		assertEquals(birthday, person.get("birthday"));
		assertEquals("Male", person.get("sex"));
		assertEquals("Married", person.get("marry"));
		// Clearing the father field removes its key, while fields that were not touched, such as
		// passport, keep their values.
		assertFalse(person.containsKey("father"));
		assertEquals("X123", person.get("passport"));
	}

	@Test
	public void photoTapOpensThePickerWhosePickTheProfileShows() throws Exception {
		// Robolectric maps this to a real folder on the host, so ImageIO can write files that the
		// app then lists.
		File storage = new File(FileUtil.getExternalStorageDir());
		File first = new File(storage, "a.png");
		File second = new File(storage, "pics/b.jpg");
		second.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", first);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", second);
		// A non-image file that the picker has to skip, which leaves 2 items. "a.png" sorts before
		// "pics/b.jpg", so index 1 is b.jpg.
		new File(storage, "notes.txt").createNewFile();
		MainActivity activity = start();
		ImageView photo = section(activity, 0).findViewById(R.id.i_photo);
		photo.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagespickerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("false", intent.getStringExtra("multiple_images"));

		ImagespickerActivity picker = Robolectric.buildActivity(ImagespickerActivity.class, intent).setup().get();
		GridView grid = picker.findViewById(R.id.gridview1);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(second.getAbsolutePath(), grid.getAdapter().getItem(1));
		// Clicking position 1 calls the item listener, which stores the path and finishes the
		// picker.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(second.getAbsolutePath(), data().getString("photo", ""));
		assertTrue(picker.isFinishing());

		// Hands the picker's result back to MainActivity as if the picker had returned. The result
		// code is whatever the picker left, since it sets none.
		shadowOf(activity).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The same ImageView object must still be in place, so the section was updated rather than
		// rebuilt.
		assertSame(photo, section(activity, 0).findViewById(R.id.i_photo));
		// The 40 x 30 jpg must come back at its own size.
		assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		assertEquals(30, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
	}
}
