/*
 * Edits one free-text entry kept under "objective" in a JSON map that is stored as the "person"
 * string in the "data" preferences. onCreateView inflates the layout and runs initialize before
 * initializeLogic: initialize binds the views, opens the preferences and attaches the save
 * handler, and initializeLogic needs sp to be set before it copies any saved value into the text
 * box. A save first reads the whole stored map back, so keys written by the other screens sharing
 * "person" are kept, and then writes the merged map as one JSON string.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class FragBjectiveFragmentActivity extends Fragment {
	private SharedPreferences sp;
	/**
	 * Working copy of the stored map, rebuilt from preferences on each load and each save rather
	 * than kept between calls.
	 */
	private HashMap<String, Object> person = new HashMap<>();
	
	private ScrollView vs;
	private LinearLayout vsl;
	private LinearLayout linear2;
	private Button b_save;
	private TextView textview1;
	private EditText e_objective;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.frag_bjective_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		vs = _view.findViewById(R.id.vs);
		vsl = _view.findViewById(R.id.vsl);
		linear2 = _view.findViewById(R.id.linear2);
		b_save = _view.findViewById(R.id.b_save);
		textview1 = _view.findViewById(R.id.textview1);
		e_objective = _view.findViewById(R.id.e_objective);
		sp = getContext().getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		b_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				person = new HashMap<>();
				// An empty stored string means nothing has been saved yet, so the fresh empty map
				// is used instead of parsing.
				if (!(sp.getString("person", "")).equals("")) {
					person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
				}
				person.put("objective", e_objective.getText().toString().trim());
				// A blank entry, such as "   " which trims to "", deletes the key, so the next
				// load treats the field as unset.
				if (person.get("objective").toString().equals("")) {
					person.remove("objective");
				}
				// commit() writes synchronously, so the data is stored by the time the toast
				// appears.
				sp.edit().putString("person", new Gson().toJson(person)).commit();
				SketchwareUtil.showMessage(getContext(), "Saved");
			}
		});
	}
	
	private void initializeLogic() {
		person = new HashMap<>();
		if (!(sp.getString("person", "")).equals("")) {
			person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
		}
		// Fills the box only when a value was saved; otherwise the layout's own text stays.
		if (person.containsKey("objective")) {
			e_objective.setText(person.get("objective").toString());
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
}
