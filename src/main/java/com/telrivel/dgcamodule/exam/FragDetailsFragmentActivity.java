/*
 * Edits the personal details held in the shared "person" JSON map in the "data" preferences: five
 * free-text fields, a birthday and two switches. initialize binds the views, opens the preferences
 * and attaches the listeners before initializeLogic fills the form, so the switch listeners
 * already relabel the switches when loading changes their state. The birthday passes through year,
 * month and day: loading or the date picker fills them and sets haveDate, and a save turns them
 * into epoch milliseconds stored as a string. Saving merges into the stored map, keeping keys
 * written by other screens.
 */
package com.telrivel.dgcamodule.exam;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class FragDetailsFragmentActivity extends Fragment {
	private SharedPreferences sp;
	private HashMap<String, Object> person = new HashMap<>();
	/**
	 * Birthday parts held as doubles and cast to int when used; month is zero-based like
	 * Calendar.MONTH, so March is 2.
	 */
	private double year = 0;
	private double month = 0;
	private double day = 0;
	/**
	 * Becomes true once a birthday is loaded or picked; while false, a save writes no birthday
	 * value.
	 */
	private boolean haveDate = false;
	/**
	 * Shared by the load step, the picker callback and the save handler; the save resets it with
	 * setTimeInMillis(0) before setting the date.
	 */
	private Calendar cal = Calendar.getInstance();
	
	private ScrollView vs;
	private LinearLayout vsl;
	private LinearLayout l_father;
	private LinearLayout l_mother;
	private LinearLayout l_birthday;
	private LinearLayout l_passport;
	private LinearLayout l_nationality;
	private LinearLayout l_sex;
	private LinearLayout l_language;
	private Button b_save;
	private TextView textview1;
	private EditText e_father;
	private TextView textview2;
	private EditText e_mother;
	private TextView textview3;
	private LinearLayout l_date;
	private ImageView i_date;
	private TextView t_date;
	private TextView textview4;
	private EditText e_passport;
	private TextView textview5;
	private EditText e_nationality;
	private TextView textview6;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private Switch sw_sex;
	private Switch sw_marry;
	private TextView textview7;
	private EditText e_language;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.frag_details_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		vs = _view.findViewById(R.id.vs);
		vsl = _view.findViewById(R.id.vsl);
		l_father = _view.findViewById(R.id.l_father);
		l_mother = _view.findViewById(R.id.l_mother);
		l_birthday = _view.findViewById(R.id.l_birthday);
		l_passport = _view.findViewById(R.id.l_passport);
		l_nationality = _view.findViewById(R.id.l_nationality);
		l_sex = _view.findViewById(R.id.l_sex);
		l_language = _view.findViewById(R.id.l_language);
		b_save = _view.findViewById(R.id.b_save);
		textview1 = _view.findViewById(R.id.textview1);
		e_father = _view.findViewById(R.id.e_father);
		textview2 = _view.findViewById(R.id.textview2);
		e_mother = _view.findViewById(R.id.e_mother);
		textview3 = _view.findViewById(R.id.textview3);
		l_date = _view.findViewById(R.id.l_date);
		i_date = _view.findViewById(R.id.i_date);
		t_date = _view.findViewById(R.id.t_date);
		textview4 = _view.findViewById(R.id.textview4);
		e_passport = _view.findViewById(R.id.e_passport);
		textview5 = _view.findViewById(R.id.textview5);
		e_nationality = _view.findViewById(R.id.e_nationality);
		textview6 = _view.findViewById(R.id.textview6);
		linear4 = _view.findViewById(R.id.linear4);
		linear5 = _view.findViewById(R.id.linear5);
		linear6 = _view.findViewById(R.id.linear6);
		sw_sex = _view.findViewById(R.id.sw_sex);
		sw_marry = _view.findViewById(R.id.sw_marry);
		textview7 = _view.findViewById(R.id.textview7);
		e_language = _view.findViewById(R.id.e_language);
		sp = getContext().getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		b_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Starts from the stored map, so keys from other screens survive, and so does a
				// stored birthday when none was picked here.
				person = new HashMap<>();
				if (!(sp.getString("person", "")).equals("")) {
					person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
				}
				person.put("father", e_father.getText().toString().trim());
				person.put("mother", e_mother.getText().toString().trim());
				person.put("passport", e_passport.getText().toString().trim());
				person.put("nationality", e_nationality.getText().toString().trim());
				person.put("language", e_language.getText().toString().trim());
				// The date is rebuilt from epoch 0, so the stored millis depend only on the picked
				// day and the device time zone, not on time-of-day fields left in cal; for 5 March
				// 1990 the fields are set to 1990, 2 and 5.
				if (haveDate) {
					cal.setTimeInMillis(0);
					cal.set(Calendar.YEAR, (int)(year));
					cal.set(Calendar.MONTH, (int)(month));
					cal.set(Calendar.DATE, (int)(day));
					person.put("birthday", String.valueOf(cal.getTimeInMillis()));
				}
				// Both switches are written on every save, even if never touched; checked means
				// "Female" and "Married".
				if (sw_sex.isChecked()) {
					person.put("sex", "Female");
				}
				else {
					person.put("sex", "Male");
				}
				if (sw_marry.isChecked()) {
					person.put("marry", "Married");
				}
				else {
					person.put("marry", "Unmarried");
				}
				// Each text key was just put, so get is not null here; blank values are removed so
				// they load as unset.
				if (person.get("father").toString().equals("")) {
					person.remove("father");
				}
				if (person.get("mother").toString().equals("")) {
					person.remove("mother");
				}
				if (person.get("passport").toString().equals("")) {
					person.remove("passport");
				}
				if (person.get("nationality").toString().equals("")) {
					person.remove("nationality");
				}
				if (person.get("language").toString().equals("")) {
					person.remove("language");
				}
				// no date picked yet means there is no birthday entry at all
				if (person.get("birthday") != null && person.get("birthday").toString().equals("")) {
					person.remove("birthday");
				}
				sp.edit().putString("person", new Gson().toJson(person)).commit();
				SketchwareUtil.showMessage(getContext(), "Saved");
			}
		});
		
		// Tapping the date row opens the picker, whose chosen date arrives through _getDate.
		l_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_showDatePicker();
			}
		});
		
		// Keeps the switch label in step with its state, using the same words the save handler
		// stores.
		sw_sex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				if (_param2) {
					sw_sex.setText("Female");
				}
				else {
					sw_sex.setText("Male");
				}
			}
		});
		
		sw_marry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				if (_param2) {
					sw_marry.setText("Married");
				}
				else {
					sw_marry.setText("Unmarried");
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Tints the calendar icon with a fixed ARGB colour using multiply blending.
		i_date.setColorFilter(0xFF2196F3, PorterDuff.Mode.MULTIPLY);
		person = new HashMap<>();
		if (!(sp.getString("person", "")).equals("")) {
			person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
		}
		if (person.containsKey("father")) {
			e_father.setText(person.get("father").toString());
		}
		if (person.containsKey("mother")) {
			e_mother.setText(person.get("mother").toString());
		}
		if (person.containsKey("passport")) {
			e_passport.setText(person.get("passport").toString());
		}
		if (person.containsKey("nationality")) {
			e_nationality.setText(person.get("nationality").toString());
		}
		if (person.containsKey("language")) {
			e_language.setText(person.get("language").toString());
		}
		if (person.containsKey("birthday")) {
			// The stored millisecond string is parsed as a double and truncated to long, then
			// split back into parts.
			cal.setTimeInMillis((long)(Double.parseDouble(person.get("birthday").toString())));
			year = Double.parseDouble(new SimpleDateFormat("yyyy").format(cal.getTime()));
			// The formatted month is one-based, so 1 is subtracted: "03" gives 2, the value the
			// picker and Calendar.MONTH use.
			month = Double.parseDouble(new SimpleDateFormat("MM").format(cal.getTime())) - 1;
			day = Double.parseDouble(new SimpleDateFormat("dd").format(cal.getTime()));
			t_date.setText(new SimpleDateFormat("dd / MM / yyyy").format(cal.getTime()));
			// Marks the loaded date as set, so a later save writes it back even if the picker is
			// never opened.
			haveDate = true;
		}
		if (person.containsKey("sex")) {
			// Compared in lower case, so "Female" or "female" checks the switch and any other
			// value unchecks it; setChecked fires the listener above when the state changes,
			// updating the label.
			sw_sex.setChecked("female".equals(person.get("sex").toString().toLowerCase()));
		}
		if (person.containsKey("marry")) {
			sw_marry.setChecked("married".equals(person.get("marry").toString().toLowerCase()));
		}
	}
	
	/**
	 * Only forwards to the base class; no results are handled here.
	 */
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Stores the picked parts and shows them as dd / MM / yyyy; only the date fields of cal change
	 * here, while the save rebuilds the full timestamp from these parts.
	 */
	public void _getDate(final double _year, final double _month, final double _day) {
		year = _year;
		month = _month;
		day = _day;
		cal.set(Calendar.YEAR, (int)(year));
		cal.set(Calendar.MONTH, (int)(month));
		cal.set(Calendar.DATE, (int)(day));
		t_date.setText(new SimpleDateFormat("dd / MM / yyyy").format(cal.getTime()));
		haveDate = true;
	}
	
	
	public void _showDatePicker() {
		// The picker opens on today's date each time, not on a loaded birthday.
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePicker = new DatePickerDialog(getContext(), 
		new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker's month is zero-based like Calendar.MONTH, so it is passed on
				// unchanged.
				_getDate(year, month, dayOfMonth);
			}
		}, year, month, day);
		datePicker.setTitle("Date");
		datePicker.show();
	}
}
