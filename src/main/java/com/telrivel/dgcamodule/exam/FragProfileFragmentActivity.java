/*
 * Edits the contact part of the "person" JSON map in the private "data" SharedPreferences: first
 * and last name, email, phone, computer and address, plus a profile photo whose file path is read
 * from the separate "photo" preference. onCreateView runs initialize before initializeLogic,
 * because the loader needs sp and the EditTexts already bound. The save button runs _save, which
 * merges the non-blank fields into the stored map and writes it back. Tapping the photo opens
 * ImagespickerActivity with multiple_images set to "false", and onActivityResult redraws the photo
 * from the "photo" preference when that request returns.
 */
package com.telrivel.dgcamodule.exam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class FragProfileFragmentActivity extends Fragment {
	
	private HashMap<String, Object> person = new HashMap<>();
	private String photo = "";
	
	/**
	 * One Intent is reused for every tap; setClass and putExtra overwrite the same values each
	 * time.
	 */
	private Intent intent = new Intent();
	/**
	 * Request code that onActivityResult matches to tell the picker's return apart from other
	 * results.
	 */
	public final int REQ_CD_INTENT = 101;
	
	private ScrollView vs;
	private LinearLayout vsl;
	private LinearLayout l_name;
	private LinearLayout l_email;
	private LinearLayout l_phone;
	private LinearLayout l_computer;
	private LinearLayout l_address;
	private LinearLayout l_photo;
	private Button b_save;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private TextView textview3;
	private EditText e_fname;
	private TextView textview4;
	private EditText e_lname;
	private TextView textview5;
	private EditText e_email;
	private TextView textview6;
	private LinearLayout linear7;
	private ImageView i_country;
	private EditText e_phone;
	private TextView textview9;
	private EditText e_computer;
	private TextView textview7;
	private EditText e_address;
	private TextView textview8;
	private ImageView i_photo;
	
	private SharedPreferences sp;

	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.frag_profile_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		vs = _view.findViewById(R.id.vs);
		vsl = _view.findViewById(R.id.vsl);
		l_name = _view.findViewById(R.id.l_name);
		l_email = _view.findViewById(R.id.l_email);
		l_phone = _view.findViewById(R.id.l_phone);
		l_computer = _view.findViewById(R.id.l_computer);
		l_address = _view.findViewById(R.id.l_address);
		l_photo = _view.findViewById(R.id.l_photo);
		b_save = _view.findViewById(R.id.b_save);
		linear3 = _view.findViewById(R.id.linear3);
		linear4 = _view.findViewById(R.id.linear4);
		textview3 = _view.findViewById(R.id.textview3);
		e_fname = _view.findViewById(R.id.e_fname);
		textview4 = _view.findViewById(R.id.textview4);
		e_lname = _view.findViewById(R.id.e_lname);
		textview5 = _view.findViewById(R.id.textview5);
		e_email = _view.findViewById(R.id.e_email);
		textview6 = _view.findViewById(R.id.textview6);
		linear7 = _view.findViewById(R.id.linear7);
		i_country = _view.findViewById(R.id.i_country);
		e_phone = _view.findViewById(R.id.e_phone);
		textview9 = _view.findViewById(R.id.textview9);
		e_computer = _view.findViewById(R.id.e_computer);
		textview7 = _view.findViewById(R.id.textview7);
		e_address = _view.findViewById(R.id.e_address);
		textview8 = _view.findViewById(R.id.textview8);
		i_photo = _view.findViewById(R.id.i_photo);
		sp = getContext().getSharedPreferences("data",Activity.MODE_PRIVATE);
		
		b_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_save();
				SketchwareUtil.showMessage(getContext(), "Saved");
			}
		});
		
		i_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Started for a result, so that onActivityResult shows the picked photo at once.
				intent.setClass(getContext(), ImagespickerActivity.class);
				intent.putExtra("multiple_images", "false");
				startActivityForResult(intent, REQ_CD_INTENT);
			}
		});
	}
	
	private void initializeLogic() {
		person = new HashMap<>();
		if (!sp.getString("person", "").equals("")) {
			person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
		}
		// Only keys present in the map are copied, so a field with no stored value keeps its
		// current text.
		if (person.containsKey("fname")) {
			e_fname.setText(person.get("fname").toString());
		}
		if (person.containsKey("lname")) {
			e_lname.setText(person.get("lname").toString());
		}
		if (person.containsKey("email")) {
			e_email.setText(person.get("email").toString());
		}
		if (person.containsKey("phone")) {
			e_phone.setText(person.get("phone").toString());
		}
		if (person.containsKey("computer")) {
			e_computer.setText(person.get("computer").toString());
		}
		if (person.containsKey("address")) {
			e_address.setText(person.get("address").toString());
		}
		// The default icon is set first so it stays when no photo path is stored; a stored path is
		// then decoded by FileUtil with 1024 by 1024 as the requested size.
		i_photo.setImageResource(R.drawable.ic_account);
		if (!sp.getString("photo", "").equals("")) {
			i_photo.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(sp.getString("photo", ""), 1024, 1024));
		}
	}
	
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		// The result code and returned Intent are not checked: whatever path is stored under
		// "photo" at that moment is drawn, and nothing changes if that preference is empty.
		if (_requestCode == REQ_CD_INTENT && !sp.getString("photo", "").equals("")) {
			i_photo.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(sp.getString("photo", ""), 1024, 1024));
		}
	}
	
	/**
	 * Public and called by the save button; it re-reads the stored map first so keys written by
	 * the other fragments, such as "paper", survive the write. Blank fields are skipped rather
	 * than removed, so clearing a field leaves its previous stored value; for example, an email of
	 * "  " trims to "" and the old "email" entry stays.
	 */
	public void _save() {
		person = new HashMap<>();
		if (!sp.getString("person", "").equals("")) {
			person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
		}
		if (!e_fname.getText().toString().trim().equals("")) {
			person.put("fname", e_fname.getText().toString().trim());
		}
		if (!e_lname.getText().toString().trim().equals("")) {
			person.put("lname", e_lname.getText().toString().trim());
		}
		if (!e_email.getText().toString().trim().equals("")) {
			person.put("email", e_email.getText().toString().trim());
		}
		if (!e_phone.getText().toString().trim().equals("")) {
			person.put("phone", e_phone.getText().toString().trim());
		}
		if (!e_computer.getText().toString().trim().equals("")) {
			person.put("computer", e_computer.getText().toString().trim());
		}
		if (!e_address.getText().toString().trim().equals("")) {
			person.put("address", e_address.getText().toString().trim());
		}
		// commit writes synchronously, so the save has reached storage before the button handler
		// passes "Saved" to SketchwareUtil.
		sp.edit().putString("person", new Gson().toJson(person)).commit();
	}
	
}
