/*
 * Lets the user view and edit a single "paper" entry in the "person" JSON map kept under the
 * "person" key of the private "data" SharedPreferences. onCreateView inflates the layout, then
 * initialize binds the views and opens the preferences, and only then does initializeLogic fill
 * the text box from the stored map, so sp must be set before initializeLogic runs. Saving re-reads
 * the stored map, changes only the "paper" key and writes the whole map back, leaving its other
 * keys as they were.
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

public class FragPapersFragmentActivity extends Fragment {
	
	private HashMap<String, Object> person = new HashMap<>();
	
	private ScrollView vs;
	private LinearLayout vsl;
	private LinearLayout linear2;
	private Button b_save;
	private TextView textview1;
	private EditText e_paper;
	
	private SharedPreferences sp;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.frag_papers_fragment, _container, false);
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
		e_paper = _view.findViewById(R.id.e_paper);
		sp = getContext().getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		b_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Starting from the stored JSON, not from the map read at load time, keeps any
				// keys written to "person" since then; with nothing stored, the map starts empty.
				person = new HashMap<>();
				if (!sp.getString("person", "").equals("")) {
					person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
				}
				person.put("paper", e_paper.getText().toString().trim());
				// A blank or whitespace-only entry trims to "" and removes the key, so clearing
				// the box deletes the stored paper rather than saving an empty string.
				if (person.get("paper").toString().equals("")) {
					person.remove("paper");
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
		if (person.containsKey("paper")) {
			e_paper.setText(person.get("paper").toString());
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
}
