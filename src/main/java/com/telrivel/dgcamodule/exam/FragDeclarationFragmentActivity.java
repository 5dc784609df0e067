/*
 * Edits the "declaration" text inside the JSON map stored as "person" in the "data" preferences,
 * the same map the other form screens read and write. initialize must run before initializeLogic
 * because it opens sp, which the load step reads from. The save handler reloads the stored map,
 * merges the trimmed text under "declaration" or removes that key when the text is blank, and
 * writes the whole map back.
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

public class FragDeclarationFragmentActivity extends Fragment {
	private SharedPreferences sp;
	/**
	 * Replaced on every load and save by a fresh parse of the stored JSON, so it never holds stale
	 * entries from an earlier call.
	 */
	private HashMap<String, Object> person = new HashMap<>();
	
	private ScrollView vs;
	private LinearLayout vsl;
	private LinearLayout l_declaration;
	private Button b_save;
	private TextView textview1;
	private EditText e_declaration;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.frag_declaration_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		vs = _view.findViewById(R.id.vs);
		vsl = _view.findViewById(R.id.vsl);
		l_declaration = _view.findViewById(R.id.l_declaration);
		b_save = _view.findViewById(R.id.b_save);
		textview1 = _view.findViewById(R.id.textview1);
		e_declaration = _view.findViewById(R.id.e_declaration);
		sp = getContext().getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		b_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				person = new HashMap<>();
				// With no stored JSON the map stays empty and only this screen's key will be
				// written.
				if (!(sp.getString("person", "")).equals("")) {
					person = new Gson().fromJson(sp.getString("person", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
				}
				person.put("declaration", e_declaration.getText().toString().trim());
				// Blank input removes the key instead of saving "", so a cleared field loads as
				// absent.
				if (person.get("declaration").toString().equals("")) {
					person.remove("declaration");
				}
				// The whole merged map is written back, keeping keys owned by other screens.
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
		// The key is only present when a non-blank value was saved, so the box keeps its layout
		// text otherwise.
		if (person.containsKey("declaration")) {
			e_declaration.setText(person.get("declaration").toString());
		}
	}
	
	@Override
	public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
}
