/*
 * Shows a saved personal summary as an on-screen résumé layout and exports that layout as a
 * multi-page PDF. onCreate binds the views and checks storage permissions. initializeLogic then
 * reads the JSON map stored under "person" in the "data" preferences, and _fill puts each present
 * entry into its text view, hiding rows whose key is absent. The floating button runs _save, which
 * draws the header view onto page 1 and then redraws each filled text view line by line with
 * LineBreaker through drawView and drawString. Those three methods share yOffset, measureHeight,
 * the page counter, the current page and its canvas as fields, so each draw starts from the
 * offsets the previous one left.
 */
package com.telrivel.dgcamodule.exam;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.graphics.text.LineBreaker;
import android.graphics.text.MeasuredText;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class PdfActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private FloatingActionButton _fab;
	
	private ScrollView vs;
	private LinearLayout l_pdf;
	private LinearLayout l_head;
	private LinearLayout l_objective;
	private LinearLayout l_experience;
	private LinearLayout l_qualification;
	private LinearLayout l_paper;
	private LinearLayout l_strangths;
	private LinearLayout l_detail;
	private LinearLayout l_declaration;
	private LinearLayout l_foot;
	private LinearLayout linear2;
	private LinearLayout l_br1;
	private LinearLayout l_foto;
	private LinearLayout l_contact;
	private ImageView i_foto;
	private TextView t_name;
	private LinearLayout l_computer;
	private LinearLayout l_phone;
	private LinearLayout l_email;
	private LinearLayout l_address;
	private TextView textview26;
	private TextView t_computer;
	private TextView textview2;
	private TextView t_phone;
	private TextView textview4;
	private TextView t_email;
	private TextView textview6;
	private TextView t_address;
	private TextView textview7;
	private TextView t_objective;
	private TextView textview8;
	private TextView t_experience;
	private TextView textview9;
	private TextView t_qualification;
	private TextView textview10;
	private TextView t_paper;
	private TextView textview11;
	private TextView t_strangths;
	private TextView textview12;
	private LinearLayout l_father;
	private LinearLayout l_mother;
	private LinearLayout l_birthday;
	private LinearLayout l_sex;
	private LinearLayout l_passport;
	private LinearLayout l_nationality;
	private LinearLayout l_language;
	private TextView textview13;
	private TextView t_father;
	private TextView textview15;
	private TextView t_mother;
	private TextView textview16;
	private TextView t_birthday;
	private TextView textview17;
	private TextView t_sex;
	private LinearLayout l_marry;
	private TextView textview19;
	private TextView t_marry;
	private TextView textview21;
	private TextView textview25;
	private TextView t_passport;
	private TextView textview23;
	private TextView t_nationality;
	private TextView textview24;
	private TextView t_language;
	private TextView t_declaration;
	private TextView textview22;
	private TextView t_name2;
	
	/**
	 * Key-to-value map parsed from the stored JSON; a key's presence decides both whether its row
	 * is shown in _fill and whether it is drawn in _save.
	 */
	private HashMap<String, Object> person = new HashMap<>();
	private String name = "";
	private String filename = "";
	
	private SharedPreferences sp;
	
	/**
	 * Top of the view being drawn, in page pixels. drawView adds the view's margins, callers add
	 * measureHeight to move below the text just drawn, and a page break resets it to marginTop.
	 */
	private double yOffset = 0;
	private double marginTop = 0;
	private double marginBottom = 0;
	private double marginLeft = 0;
	private double marginRight = 0;
	private double pageWidth = 0;
	private double pageHeight = 0;
	/**
	 * Height of the lines drawn for the most recent view, summed over all its paragraphs; drawView
	 * resets it to zero and drawString grows it line by line.
	 */
	private double measureHeight = 0;
	/**
	 * Page number held as a double and cast to int for PageInfo; _save sets it to 1 and each page
	 * break in drawString adds one.
	 */
	private double n_page = 0;
	
	/**
	 * Set by _fill when any personal-detail key is present; it decides whether l_detail is hidden
	 * and whether _save draws the detail block.
	 */
	private boolean haveDetail = false;
	
	/**
	 * Reused by _fill to turn the stored birthday milliseconds into a Date for formatting.
	 */
	private Calendar cal = Calendar.getInstance();
	
	private AlertDialog.Builder saved;
	/**
	 * Document, page info, page and canvas for the page being written; drawString replaces all but
	 * the document when it opens a new page.
	 */
	PdfDocument document;
	PdfDocument.PageInfo pageInfo;
	PdfDocument.Page page;
	
	Canvas canvas;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.pdf);
		initialize(_savedInstanceState);
		// Logic starts at once only when neither storage permission is denied; otherwise the
		// request below uses code 1000, and control returns through onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// Code 1000 is the one sent from onCreate; that case goes on to initializeLogic without
		// reading _grantResults.
		switch (_requestCode) {
			case 1000:
			initializeLogic();
			break;
			default:
			break;
		}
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
		_fab = findViewById(R.id._fab);
		
		vs = findViewById(R.id.vs);
		l_pdf = findViewById(R.id.l_pdf);
		l_head = findViewById(R.id.l_head);
		l_objective = findViewById(R.id.l_objective);
		l_experience = findViewById(R.id.l_experience);
		l_qualification = findViewById(R.id.l_qualification);
		l_paper = findViewById(R.id.l_paper);
		l_strangths = findViewById(R.id.l_strangths);
		l_detail = findViewById(R.id.l_detail);
		l_declaration = findViewById(R.id.l_declaration);
		l_foot = findViewById(R.id.l_foot);
		linear2 = findViewById(R.id.linear2);
		l_br1 = findViewById(R.id.l_br1);
		l_foto = findViewById(R.id.l_foto);
		l_contact = findViewById(R.id.l_contact);
		i_foto = findViewById(R.id.i_foto);
		t_name = findViewById(R.id.t_name);
		l_computer = findViewById(R.id.l_computer);
		l_phone = findViewById(R.id.l_phone);
		l_email = findViewById(R.id.l_email);
		l_address = findViewById(R.id.l_address);
		textview26 = findViewById(R.id.textview26);
		t_computer = findViewById(R.id.t_computer);
		textview2 = findViewById(R.id.textview2);
		t_phone = findViewById(R.id.t_phone);
		textview4 = findViewById(R.id.textview4);
		t_email = findViewById(R.id.t_email);
		textview6 = findViewById(R.id.textview6);
		t_address = findViewById(R.id.t_address);
		textview7 = findViewById(R.id.textview7);
		t_objective = findViewById(R.id.t_objective);
		textview8 = findViewById(R.id.textview8);
		t_experience = findViewById(R.id.t_experience);
		textview9 = findViewById(R.id.textview9);
		t_qualification = findViewById(R.id.t_qualification);
		textview10 = findViewById(R.id.textview10);
		t_paper = findViewById(R.id.t_paper);
		textview11 = findViewById(R.id.textview11);
		t_strangths = findViewById(R.id.t_strangths);
		textview12 = findViewById(R.id.textview12);
		l_father = findViewById(R.id.l_father);
		l_mother = findViewById(R.id.l_mother);
		l_birthday = findViewById(R.id.l_birthday);
		l_sex = findViewById(R.id.l_sex);
		l_passport = findViewById(R.id.l_passport);
		l_nationality = findViewById(R.id.l_nationality);
		l_language = findViewById(R.id.l_language);
		textview13 = findViewById(R.id.textview13);
		t_father = findViewById(R.id.t_father);
		textview15 = findViewById(R.id.textview15);
		t_mother = findViewById(R.id.t_mother);
		textview16 = findViewById(R.id.textview16);
		t_birthday = findViewById(R.id.t_birthday);
		textview17 = findViewById(R.id.textview17);
		t_sex = findViewById(R.id.t_sex);
		l_marry = findViewById(R.id.l_marry);
		textview19 = findViewById(R.id.textview19);
		t_marry = findViewById(R.id.t_marry);
		textview21 = findViewById(R.id.textview21);
		textview25 = findViewById(R.id.textview25);
		t_passport = findViewById(R.id.t_passport);
		textview23 = findViewById(R.id.textview23);
		t_nationality = findViewById(R.id.t_nationality);
		textview24 = findViewById(R.id.textview24);
		t_language = findViewById(R.id.t_language);
		t_declaration = findViewById(R.id.t_declaration);
		textview22 = findViewById(R.id.textview22);
		t_name2 = findViewById(R.id.t_name2);
		// Same preferences file from which initializeLogic reads "person" and _fill reads "photo".
		sp = getSharedPreferences("data", Activity.MODE_PRIVATE);
		// Builder kept for _save, which configures and shows the success dialog with it.
		saved = new AlertDialog.Builder(this);
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_save();
			}
		});
	}
	
	private void initializeLogic() {
		// An absent or empty summary closes the activity, so _fill is never reached with nothing
		// stored.
		if (sp.getString("person", "").equals("")) {
			SketchwareUtil.showMessage(getApplicationContext(), "Fill your summary please!");
			finish();
		}
		else {
			// When the target type is Object, Gson reads JSON numbers as Double. That is why the
			// birthday is read back with Double.parseDouble.
			person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
			_fill();
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Copies each present key of person into its view with toString and hides the enclosing row
	 * when the key is absent. _save tests the same keys, so what is drawn matches what is shown. A
	 * key mapped to JSON null would make toString throw here.
	 */
	public void _fill () {
		if (person.containsKey("computer")) {
			t_computer.setText(person.get("computer").toString());
		}
		else {
			l_computer.setVisibility(View.GONE);
		}
		if (person.containsKey("phone")) {
			t_phone.setText(person.get("phone").toString());
		}
		else {
			l_phone.setVisibility(View.GONE);
		}
		if (person.containsKey("email")) {
			t_email.setText(person.get("email").toString());
		}
		else {
			l_email.setVisibility(View.GONE);
		}
		if (person.containsKey("address")) {
			t_address.setText(person.get("address").toString());
		}
		else {
			l_address.setVisibility(View.GONE);
		}
		// Example: fname " Ana " and lname "Ruiz" give "Ana Ruiz". With only lname "Ruiz", the
		// result is " Ruiz", which the final trim turns into "Ruiz".
		name = "";
		if (person.containsKey("fname")) {
			name = person.get("fname").toString().trim();
		}
		if (person.containsKey("lname")) {
			name = name.concat(" ".concat(person.get("lname").toString().trim())).trim();
		}
		// Header shows the name upper-cased, while the closing signature keeps the original case.
		t_name.setText(name.toUpperCase());
		t_name2.setText(name);
		// Without a stored photo path, the placeholder drawable is shown instead.
		if (!sp.getString("photo", "").equals("")) {
			i_foto.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(sp.getString("photo", ""), 1024, 1024));
		}
		else {
			i_foto.setImageResource(R.drawable.ic_account);
		}
		if (person.containsKey("objective")) {
			t_objective.setText(person.get("objective").toString());
		}
		else {
			l_objective.setVisibility(View.GONE);
		}
		if (person.containsKey("experience")) {
			t_experience.setText(person.get("experience").toString());
		}
		else {
			l_experience.setVisibility(View.GONE);
		}
		if (person.containsKey("qualification")) {
			t_qualification.setText(person.get("qualification").toString());
		}
		else {
			l_qualification.setVisibility(View.GONE);
		}
		if (person.containsKey("paper")) {
			t_paper.setText(person.get("paper").toString());
		}
		else {
			l_paper.setVisibility(View.GONE);
		}
		if (person.containsKey("strangths")) {
			t_strangths.setText(person.get("strangths").toString());
		}
		else {
			l_strangths.setVisibility(View.GONE);
		}
		// Any one detail key sets haveDetail; nothing in this method sets it back to false.
		if (person.containsKey("father")) {
			t_father.setText(person.get("father").toString());
			haveDetail = true;
		}
		else {
			l_father.setVisibility(View.GONE);
		}
		if (person.containsKey("mother")) {
			t_mother.setText(person.get("mother").toString());
			haveDetail = true;
		}
		else {
			l_mother.setVisibility(View.GONE);
		}
		if (person.containsKey("birthday")) {
			// Example: a stored 946684800000 comes back from Gson as a Double whose toString is
			// "9.466848E11". parseDouble reads that form, and the cast gives 946684800000
			// milliseconds again.
			cal.setTimeInMillis((long)(Double.parseDouble(person.get("birthday").toString())));
			t_birthday.setText(new SimpleDateFormat("dd / MM / yyyy").format(cal.getTime()));
			haveDetail = true;
		}
		else {
			l_birthday.setVisibility(View.GONE);
		}
		if (person.containsKey("sex")) {
			t_sex.setText(person.get("sex").toString());
			haveDetail = true;
		}
		else {
			l_sex.setVisibility(View.GONE);
		}
		if (person.containsKey("marry")) {
			t_marry.setText(person.get("marry").toString());
			haveDetail = true;
		}
		else {
			l_marry.setVisibility(View.GONE);
		}
		if (person.containsKey("nationality")) {
			t_nationality.setText(person.get("nationality").toString());
			haveDetail = true;
		}
		else {
			l_nationality.setVisibility(View.GONE);
		}
		if (person.containsKey("language")) {
			t_language.setText(person.get("language").toString());
			haveDetail = true;
		}
		else {
			l_language.setVisibility(View.GONE);
		}
		if (person.containsKey("passport")) {
			t_passport.setText(person.get("passport").toString());
			haveDetail = true;
		}
		else {
			l_passport.setVisibility(View.GONE);
		}
		// The whole detail section disappears only when none of its eight keys was found.
		if (!haveDetail) {
			l_detail.setVisibility(View.GONE);
		}
		if (person.containsKey("declaration")) {
			t_declaration.setText(person.get("declaration").toString());
		}
		else {
			l_declaration.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Builds the PDF from the laid-out views, writes it to external storage, and reports success
	 * in a dialog or failure in a toast.
	 */
	public void _save () {
		// l_pdf's padding, in pixels, serves as the page margins, and the ScrollView's current
		// pixel size becomes the page size. The views must therefore be laid out before this runs,
		// or the sizes are zero.
		marginTop = l_pdf.getPaddingTop();
		marginRight = l_pdf.getPaddingRight();
		marginBottom = l_pdf.getPaddingBottom();
		marginLeft = l_pdf.getPaddingLeft();
		pageWidth = vs.getWidth();
		pageHeight = vs.getHeight();
		yOffset = 0;
		filename = "/dgca_summary.pdf";
		n_page = 1;
		
		File	filePath = new File(FileUtil.getExternalStorageDir() + filename);
		
		document = new PdfDocument();
		// The padding is already in pixels, so it is the start offset as it is.
		yOffset = marginTop;
		// Page 1 is started here; any later pages are started inside drawString when text reaches
		// the bottom margin.
		pageInfo = new PdfDocument.PageInfo.Builder((int)pageWidth, (int)pageHeight, (int)n_page).create();
		page = document.startPage(pageInfo);
		canvas = page.getCanvas();
		// The header is drawn translated to the margins and then restored, because the text
		// drawing that follows uses absolute coordinates on the untranslated canvas.
		canvas.save();
		canvas.translate((float)(marginLeft), (float)(yOffset));
		l_head.draw(canvas);
		canvas.restore();
		// The header height and a 10 dp gap come before the first section, whichever it is.
		yOffset = yOffset + l_head.getHeight() + getDip(10);
		// Objective is drawn without first adding measureHeight, since yOffset already sits below
		// the header and its gap.
		if (person.containsKey("objective")) {
			_drawViewToPdf(textview7);
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(t_objective);
		}
		// Each later section first adds the height of the text drawn last, so its title starts
		// below that text; drawView has already added that view's bottom margin.
		if (person.containsKey("experience")) {
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(textview8);
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(t_experience);
		}
		if (person.containsKey("qualification")) {
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(textview9);
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(t_qualification);
		}
		if (person.containsKey("paper")) {
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(textview10);
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(t_paper);
		}
		if (person.containsKey("strangths")) {
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(textview11);
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(t_strangths);
		}
		// Within each detail row, label and value are drawn with no step between them, so both
		// start from the same running offset at their own x positions. The next row then steps
		// down by the value's text height only.
		if (haveDetail) {
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(textview12);
			if (person.containsKey("father")) {
				yOffset = yOffset + measureHeight;
				_drawViewToPdf(textview13);
				_drawViewToPdf(t_father);
			}
			if (person.containsKey("mother")) {
				yOffset = yOffset + measureHeight;
				_drawViewToPdf(textview15);
				_drawViewToPdf(t_mother);
			}
			if (person.containsKey("birthday")) {
				yOffset = yOffset + measureHeight;
				_drawViewToPdf(textview16);
				_drawViewToPdf(t_birthday);
			}
			if (person.containsKey("sex")) {
				yOffset = yOffset + measureHeight;
				_drawViewToPdf(textview17);
				_drawViewToPdf(t_sex);
			}
			if (person.containsKey("marry")) {
				_drawViewToPdf(textview19);
				_drawViewToPdf(t_marry);
				_drawViewToPdf(textview21);
			}
			if (person.containsKey("passport")) {
				yOffset = yOffset + measureHeight;
				_drawViewToPdf(textview25);
				_drawViewToPdf(t_passport);
			}
			if (person.containsKey("nationality")) {
				yOffset = yOffset + measureHeight;
				_drawViewToPdf(textview23);
				_drawViewToPdf(t_nationality);
			}
			if (person.containsKey("language")) {
				yOffset = yOffset + measureHeight;
				_drawViewToPdf(textview24);
				_drawViewToPdf(t_language);
			}
		}
		// The declaration has no title of its own, only its body text.
		if (person.containsKey("declaration")) {
			yOffset = yOffset + measureHeight;
			_drawViewToPdf(t_declaration);
		}
		// The closing label and the name are drawn whatever keys are present, below the last text
		// drawn.
		yOffset = yOffset + measureHeight;
		_drawViewToPdf(textview22);
		yOffset = yOffset + measureHeight;
		_drawViewToPdf(t_name2);
		// Finishes whichever page is current, which is a later page if drawString broke onto one.
		document.finishPage(page);
		
		// Always writes to the same file name, so each save replaces the previous PDF. A failed
		// write is reported in a toast, and the dialog below is shown only after a write.
		try (FileOutputStream out = new FileOutputStream(filePath)) {
			document.writeTo(out);
		} 
		catch (Exception ex) {
			document.close();
			SketchwareUtil.showMessage(getApplicationContext(), "PDF not saved: ".concat(String.valueOf(ex.getMessage())));
			return;
		}
		
		document.close();
		saved.setTitle("PDF saved");
		saved.setMessage("PDF file saved at ".concat(FileUtil.getExternalStorageDir().concat(filename)));
		saved.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		saved.create().show();
	}
	
	
	/**
	 * Entry point used by _save; it only forwards to drawView.
	 */
	public void _drawViewToPdf (final TextView _TextView) {
		drawView(_TextView);
			}

	/**
	 * Draws one TextView's text at yOffset, using the view's x position in the window and its
	 * width, typeface and color; the view's own text size is not used. measureHeight is reset here
	 * but not between paragraphs, so paragraphs stack, and their total height is left for the
	 * caller to add.
	 */
	void drawView(TextView v) {
		final int[] position = new int[2];
		v.getLocationInWindow(position);
		float	viewX = position[0];
		String	str = v.getText().toString();
		Typeface	font = v.getTypeface();
		int	width = v.getWidth();
		measureHeight = 0;
		ViewGroup.MarginLayoutParams	params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		// The top margin is added before the text and the bottom margin after it; the text height
		// itself is not added to yOffset here.
		yOffset = yOffset + params.topMargin;
		// Example: "a\nb" gives two drawString calls, and the second starts below the first
		// because measureHeight already holds the first one's height.
		String[] lines = str.split("\n");
		for (String line: lines) {
		        drawString(line, width, font, viewX, v.getCurrentTextColor());
		}
		yOffset = yOffset + params.bottomMargin;
			}

	/**
	 * Wraps one paragraph to the given width and draws it line by line from yOffset plus
	 * measureHeight, opening new pages as needed. MeasuredText and LineBreaker require API level
	 * 29.
	 */
	void drawString(String content, int width, Typeface font, float viewX, int textColor) {
		Paint	paint = new Paint();
		paint.setTypeface(font);
		// Scales the Paint's default text size as if it were dp: a size of 12 becomes 24 at
		// density 2.0.
		paint.setTextSize(getDip((int) paint.getTextSize()));
		paint.setColor(textColor);
		MeasuredText.Builder	builder = new MeasuredText.Builder(content.toCharArray());
		MeasuredText	measuredText = builder.appendStyleRun(paint, content.length(), false).build();
		LineBreaker	lineBreaker = new LineBreaker.Builder().setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE).setHyphenationFrequency(LineBreaker.HYPHENATION_FREQUENCY_NONE).build();
		LineBreaker.ParagraphConstraints	constraints = new LineBreaker.ParagraphConstraints();
		// Lines wrap at the view's width in pixels, using simple breaking with no hyphenation.
		constraints.setWidth(width);
		LineBreaker.Result	result = lineBreaker.computeLineBreaks(measuredText, constraints, 0);
		int lastOffset = 0;
		// lineStart stays fixed for the paragraph, and each line is placed measureHeight below it.
		// That sum already includes earlier paragraphs of the same view.
		float lineStart = (float)(yOffset);
		for (int j = 0; j < result.getLineCount(); j++) {
		        int breakOffset = result.getLineBreakOffset(j);
		        // Ascent is negative, so descent minus ascent gives the full line height.
		        float height = result.getLineDescent(j) - result.getLineAscent(j);
		        // Start a new page when the line would cross the bottom margin
		        if (lineStart + measureHeight + height > pageHeight-marginBottom) {
		        // Example: pageHeight 1600, marginBottom 40, lineStart 1400, measureHeight 150 and
		        // height 30 give 1580 > 1560, so this line opens the next page at marginTop.
		        lineStart = (float)(marginTop);
		        yOffset = lineStart;
		        measureHeight = 0;
		        n_page = n_page + 1;
		        // The old page is finished before the next one starts, because PdfDocument keeps
		        // only one page open. New pages get no header, and their canvas is untranslated.
		        document.finishPage(page);
		        pageInfo = new PdfDocument.PageInfo.Builder((int)pageWidth, (int)pageHeight, (int)n_page).create();
		        page = document.startPage(pageInfo);
		        canvas = page.getCanvas();
		        }
		        // drawText takes a y baseline, which lies an ascent below the line's top.
		        canvas.drawText(content, lastOffset, breakOffset, viewX, (float)(lineStart+measureHeight-result.getLineAscent(j)), paint);
		        measureHeight = measureHeight + height;
		        // The next line's characters begin where this line broke.
		        lastOffset = breakOffset;
				}
			}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
