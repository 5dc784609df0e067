/*
 * Keeps the user's strengths text under the "strangths" key of the "person" JSON map held in the
 * private "data" SharedPreferences. Like the other fragments here, it binds views and opens the
 * preferences in initialize before initializeLogic restores the saved text, and on save merges its
 * single key into the freshly read map so other stored keys are kept. The key is spelled
 * "strangths" in both load and save, so the two must change together.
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

public class FragStrengthFragmentActivity extends Fragment {
	
	private HashMap<String, Object> person = new HashMap<>();
	
	private ScrollView vs;
	private LinearLayout vsl;
	private LinearLayout l_strangths;
	private Button b_save;
	private TextView textview1;
	private EditText e_strangths;
	
	private SharedPreferences sp;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.frag_strength_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		vs = _view.findViewById(R.id.vs);
		vsl = _view.findViewById(R.id.vsl);
		l_strangths = _view.findViewById(R.id.l_strangths);
		b_save = _view.findViewById(R.id.b_save);
		textview1 = _view.findViewById(R.id.textview1);
		e_strangths = _view.findViewById(R.id.e_strangths);
		sp = getContext().getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		b_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				person = new HashMap<>();
				if (!sp.getString("person", "").equals("")) {
					person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
				}
				// Putting first and then testing the stored value means a trimmed empty entry,
				// such as "   ", ends with no "strangths" key at all instead of an empty string.
				person.put("strangths", e_strangths.getText().toString().trim());
				if (person.get("strangths").toString().equals("")) {
					person.remove("strangths");
				}
				// The full map is rewritten, so this fragment's copy must include every other key
				// read just before.
				sp.edit().putString("person", new Gson().toJson(person)).commit();
				SketchwareUtil.showMessage(getContext(), "Saved");
			}
		});
	}
	
	private void initializeLogic() {
		person = new HashMap<>();
		if (!sp.getString("person", "").equals("")) {
			person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
		}
		// containsKey guards the toString call, since get on a missing key returns null.
		if (person.containsKey("strangths")) {
			e_strangths.setText(person.get("strangths").toString());
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}

}
