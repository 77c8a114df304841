/*
 * Shows the intent's "text" extra in a text view; with no extra, setText receives null and the
 * view stays empty.
 */
package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.wellelor.voiceback.R;

/**
 * Accessible note-pad<br>
 * Shows the text passed in the intent
 * 
 */
public class NotepadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.notepad);
		TextView textView = this.findViewById(R.id.notepad_contents);
		textView.setText(this.getIntent().getStringExtra("text"));
		super.onCreate(savedInstanceState);
	}
}
