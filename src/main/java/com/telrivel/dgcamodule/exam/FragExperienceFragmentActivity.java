/*
 * Edits the "experience" text stored in the shared "person" JSON map of the "data" preferences.
 * onCreateView runs initialize, which opens sp and attaches the save handler, before
 * initializeLogic, which reads the map and fills the text box. Saving reloads the stored map, sets
 * or removes the "experience" key and writes the whole map back, so data from the other screens is
 * kept.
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

public class FragExperienceFragmentActivity extends Fragment {
	private SharedPreferences sp;
	private HashMap<String, Object> person = new HashMap<>();
	
	private ScrollView vs;
	private LinearLayout vsl;
	private LinearLayout linear1;
	private Button b_save;
	private TextView textview1;
	private EditText e_experience;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.frag_experience_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		vs = _view.findViewById(R.id.vs);
		vsl = _view.findViewById(R.id.vsl);
		linear1 = _view.findViewById(R.id.linear1);
		b_save = _view.findViewById(R.id.b_save);
		textview1 = _view.findViewById(R.id.textview1);
		e_experience = _view.findViewById(R.id.e_experience);
		sp = getContext().getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		b_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				person = new HashMap<>();
				// Parses the stored JSON only when some exists; otherwise the new empty map is
				// merged into.
				if (!(sp.getString("person", "")).equals("")) {
					person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
				}
				person.put("experience", e_experience.getText().toString().trim());
				// Trimmed blank input deletes the key rather than storing "", so a cleared box
				// loads as unset.
				if (person.get("experience").toString().equals("")) {
					person.remove("experience");
				}
				// commit() stores the data synchronously before the "Saved" message is shown.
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
		// Fills the box only when the key exists; the save step guarantees a present value is
		// never blank.
		if (person.containsKey("experience")) {
			e_experience.setText(person.get("experience").toString());
		}
	}
	
	/**
	 * Only forwards to the base class; no results are handled here.
	 */
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
}
