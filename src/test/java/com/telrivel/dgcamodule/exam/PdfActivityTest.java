/*
 * Runs PdfActivity under Robolectric with native graphics, so bitmaps have real pixels. preview()
 * stores the "person" JSON, optionally grants both storage permissions and starts the activity.
 * The tests check the labels, which rows are visible, the photo, the path through permission
 * request 1000, and the file the floating button saves. save(), pages() and firstPage() parse the
 * PDF layout that ShadowPdfDocument writes: a "/Type /Page " dictionary for each page and a
 * Flate-compressed RGB image.
 */
package com.telrivel.dgcamodule.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfActivityTest {

	/**
	 * With both permissions granted, the activity fills its views at once instead of asking.
	 */
	static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	static PdfActivity preview(String person, boolean granted) {
		Application app = RuntimeEnvironment.getApplication();
		// null leaves the preferences without a record, which is the case the first test checks.
		if (person != null) {
			MainActivityTest.data().edit().putString("person", person).commit();
		}
		if (granted) {
			shadowOf(app).grantPermissions(STORAGE);
		}
		// setup runs onCreate through onResume, so any toast or finish from onCreate has already
		// happened on return.
		return Robolectric.buildActivity(PdfActivity.class).setup().get();
	}

	static String text(PdfActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int visibility(PdfActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void withoutARecordItAsksForOneAndCloses() {
		PdfActivity activity = preview(null, true);
		assertEquals("Fill your summary please!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void previewShowsThePresentRowsAndHidesTheAbsentOnes() {
		PdfActivity activity = preview("{\"fname\":\"ann\",\"lname\":\"Lee\",\"phone\":\"123\",\"objective\":\"Fly\",\"father\":\"Tom\",\"marry\":\"Married\"}", true);
		// t_name shows the full name in upper case, while t_name2 keeps the typed case.
		assertEquals("ANN LEE", text(activity, R.id.t_name));
		assertEquals("ann Lee", text(activity, R.id.t_name2));
		assertEquals("123", text(activity, R.id.t_phone));
		assertEquals("Fly", text(activity, R.id.t_objective));
		assertEquals("Tom", text(activity, R.id.t_father));
		assertEquals("Married", text(activity, R.id.t_marry));
		for (int id : new int[] {R.id.l_phone, R.id.l_objective, R.id.l_detail, R.id.l_father}) {
			assertEquals(View.VISIBLE, visibility(activity, id));
		}
		for (int id : new int[] {R.id.l_computer, R.id.l_email, R.id.l_address, R.id.l_experience, R.id.l_qualification,
				R.id.l_paper, R.id.l_strangths, R.id.l_mother, R.id.l_birthday, R.id.l_sex, R.id.l_passport,
				R.id.l_nationality, R.id.l_language, R.id.l_declaration}) {
			assertEquals(View.GONE, visibility(activity, id));
		}
		// With no "photo" stored, the default ic_account drawable is shown.
		assertEquals(R.drawable.ic_account, shadowOf(((ImageView) activity.findViewById(R.id.i_foto)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withoutDetailsTheBlockIsHiddenAndTheStoredPhotoShows() throws Exception {
		File photo = new File(FileUtil.getExternalStorageDir(), "me.png");
		android.graphics.Bitmap.createBitmap(50, 40, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, Files.newOutputStream(photo.toPath()));
		MainActivityTest.data().edit().putString("photo", photo.getPath()).commit();
		PdfActivity activity = preview("{\"lname\":\"Lee\",\"declaration\":\"True\"}", true);
		assertEquals("LEE", text(activity, R.id.t_name));
		assertEquals(View.GONE, visibility(activity, R.id.l_detail));
		assertEquals(View.VISIBLE, visibility(activity, R.id.l_declaration));
		assertEquals(50, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.i_foto)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void withoutPermissionsItFillsAfterTheResultOfRequest1000() {
		PdfActivity activity = preview("{\"fname\":\"Ann\"}", false);
		assertEquals("", text(activity, R.id.t_name));
		assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Both permissions are denied, yet the name must appear, so the views are filled after the
		// result whatever it is.
		activity.onRequestPermissionsResult(1000, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals("ANN", text(activity, R.id.t_name));
	}

	static String save(PdfActivity activity) throws Exception {
		activity.findViewById(R.id._fab).performClick();
		File file = new File(FileUtil.getExternalStorageDir(), "dgca_summary.pdf");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("PDF saved", shadowOf(dialog).getTitle());
		assertEquals("PDF file saved at " + file.getPath(), shadowOf(dialog).getMessage());
		// ISO-8859-1 maps each byte to one char, so regex offsets equal byte offsets and the
		// binary streams survive the round trip.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
	}

	static int pages(String pdf) {
		// The trailing space keeps "/Type /Pages" from counting as a page.
		Matcher page = Pattern.compile("/Type /Page ").matcher(pdf);
		int count = 0;
		while (page.find()) {
			count++;
		}
		return count;
	}

	/** The RGB bytes of the first page's image, whose width is 320 px. */
	static byte[] firstPage(String pdf) throws Exception {
		// The lazy ".*?" stops at the first /Length after the 320 px wide image dictionary. That
		// length is used as a number of chars, which equals bytes here.
		Matcher image = Pattern.compile("/Width 320 .*?/Length (\\d+) >>\nstream\n").matcher(pdf);
		assertTrue(image.find());
		Inflater inflater = new Inflater();
		inflater.setInput(pdf.substring(image.end(), image.end() + Integer.parseInt(image.group(1))).getBytes(StandardCharsets.ISO_8859_1));
		// Holds 200 rows of 320 RGB pixels, 192000 bytes. Only that top part of the page is
		// inflated, which covers the header.
		byte[] rgb = new byte[320 * 3 * 200];
		inflater.inflate(rgb);
		return rgb;
	}

	@Test
	public void aFailedWriteIsReportedAndNotShownAsSaved() {
		// A folder in the file's place makes the write fail.
		assertTrue(new File(FileUtil.getExternalStorageDir(), "dgca_summary.pdf").mkdirs());
		preview("{\"fname\":\"Ann\"}", true).findViewById(R.id._fab).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("PDF not saved"));
		// No saved dialog may appear at all.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void fabSavesThePdfAndALongRecordTakesMorePages() throws Exception {
		String pdf = save(preview("{\"fname\":\"Ann\",\"experience\":\"Fly\",\"sex\":\"Female\",\"marry\":\"Married\"}", true));
		assertTrue(pdf.startsWith("%PDF-"));
		assertEquals(1, pages(pdf));
		// The header's photo (ic_account, grey, at 20..92 px) is not drawn over by the first section.
		byte[] rgb = firstPage(pdf);
		for (int y = 24; y < 88; y++) {
			for (int x = 24; x < 88; x++) {
				// (y * 320 + x) * 3 + 2 is the blue byte of pixel (x, y). For example, (24, 24)
				// gives (7680 + 24) * 3 + 2 = 23114. The 24..87 square leaves a 4 px margin inside
				// the photo's 20..92 area.
				assertEquals("pixel " + x + "," + y, (byte) 0x9E, rgb[(y * 320 + x) * 3 + 2]);
			}
		}
		// Builds 80 copies of "line\n" as a JSON escape, so after parsing the objective is 80
		// lines long.
		String lines = new String(new char[80]).replace("\0", "line\\n");
		pdf = save(preview("{\"fname\":\"Ann\",\"objective\":\"" + lines + "\"}", true));
		assertTrue(pages(pdf) > 1);
	}
}
