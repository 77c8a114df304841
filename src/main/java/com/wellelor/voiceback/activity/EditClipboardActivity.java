/*
 * Screen that shows the text passed as "ClipBoardText" in an edit field. OK puts the edited text
 * on the clipboard and closes the screen; Cancel closes it and leaves the clipboard as it was.
 */
package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellelor.voiceback.R;

/**
 * 编辑剪切板文字。
 * @see com.wellelor.rotor.function.EditorClipboard
 */
public class EditClipboardActivity extends Activity implements View.OnClickListener {

    private EditText clipEdit;
    private Button okButton;
    private Button cancelButton;
    private String clipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_clip_board_activity);
        clipEdit = findViewById(R.id.clip_board_text);
        clipEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the field only prints an empty line to standard output.
                System.out.println();
            }
        });
        okButton = findViewById(R.id.config);
        cancelButton = findViewById(R.id.cancel);
        clipText = getIntent().getStringExtra("ClipBoardText");
        // Without the extra, the field starts empty and nothing is selected.
        if (clipText != null) {
            clipEdit.setText(clipText);
            // Min guards short text: the cursor goes to index 1, then the first two characters are
            // selected; "a" gives a selection of 0 to 1, and "" gives 0 to 0.
            clipEdit.setSelection(Math.min(1, clipText.length()));
            clipEdit.setSelection(0, Math.min(2, clipText.length()));
        }
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons route here by id: config puts the edited text on the clipboard, and both close.
        switch (v.getId()) {
        case R.id.config:
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(clipEdit.getText().toString());
            finish();
            break;
        case R.id.cancel:
            finish();
            break;
        }
    }
}
