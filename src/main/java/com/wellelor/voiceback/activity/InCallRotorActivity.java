/*
 * Lets the user tick in-call rotor items from a label array and stores each label's checked state
 * as a boolean in the "incall_rotor_setting" preferences, keyed by the label text. Choices are
 * loaded on create and written only when the activity finishes with exactly six items ticked; with
 * any other count the stored values stay as they were.
 */
package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.wellelor.voiceback.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Editable incall rotor activity<br>
 * <p>
 * Provide interfaces to edit incall rotor
 * 
 */
public class InCallRotorActivity extends Activity {

	private SparseBooleanArray checkedStates;
	private String[] labels;
	ListView list;
	private Map<String, Boolean> settings = new HashMap<String, Boolean>();
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rotor_setting);

		labels = getResources().getStringArray(R.array.rotor_pick_level);
		list = findViewById(R.id.rotor_list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		Button button = findViewById(R.id.save);
		button.setText(getString(R.string.complete));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, labels);
		list.setAdapter(adapter);

		preferences = getSharedPreferences("incall_rotor_setting", MODE_PRIVATE);
		editor = preferences.edit();
		// Every stored value is treated as a Boolean; a label with no entry, or with false, starts
		// unchecked.
		settings = (Map<String, Boolean>) preferences.getAll();
		for (int i = 0; i < labels.length; i++) {
			list.setItemChecked(i, Boolean.TRUE.equals(settings.get(labels[i])));
		}

		button.setOnClickListener(new SaveButtonClickListener(
				this));

		list.setOnItemClickListener(new RotorItemClickListener(
				this));

		checkedStates = list.getCheckedItemPositions();
	}

	@Override
	public void finish() {
		// Saved only when exactly six items are selected
		if (6 == list.getCheckedItemCount()) {
			for (int i = 0; i < labels.length; i++) {
				// Positions that were never toggled read as false through the default, so every
				// label gets an explicit value.
				boolean checked = checkedStates.get(i, false);
				editor.putBoolean(labels[i], checked);
				editor.commit();
			}
		}
		super.finish();
	}

}
