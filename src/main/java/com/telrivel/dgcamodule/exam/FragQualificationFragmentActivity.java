/*
 * Shows and edits the "qualification" entry of the "person" JSON map stored in the private "data"
 * SharedPreferences, sharing that map with the other profile fragments. The view is inflated, then
 * initialize binds the widgets and preferences, and only after that does initializeLogic read the
 * map and fill the box. The save handler reloads the map, replaces or deletes one key and commits
 * the whole map back.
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

public class FragQualificationFragmentActivity extends Fragment {
	
	private HashMap<String, Object> person = new HashMap<>();
	
	private ScrollView vs;
	private LinearLayout vsl;
	private LinearLayout linear2;
	private Button b_save;
	private TextView textview1;
	private EditText e_qualification;
	
	private SharedPreferences sp;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.frag_qualification_fragment, _container, false);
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
		e_qualification = _view.findViewById(R.id.e_qualification);
		sp = getContext().getSharedPreferences("data", Activity.MODE_PRIVATE);

		b_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Reloading from storage at click time keeps keys saved by other fragments after
				// this one was created; an empty preference falls back to a new empty map.
				person = new HashMap<>();
				if (!sp.getString("person", "").equals("")) {
					person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
				}
				person.put("qualification", e_qualification.getText().toString().trim());
				// Whitespace-only input trims to "" and the key is dropped, so on the next load
				// containsKey fails and the box is left with its current text.
				if (person.get("qualification").toString().equals("")) {
					person.remove("qualification");
				}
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
		if (person.containsKey("qualification")) {
			e_qualification.setText(person.get("qualification").toString());
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}

}
