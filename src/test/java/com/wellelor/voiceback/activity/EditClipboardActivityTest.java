/*
 * Checks EditClipboardActivity in two runs. The config button puts the edited text on the system
 * clipboard and finishes. Cancel finishes without touching the clipboard, even after editing. Both
 * runs share one clipboard, so the second run sees what the first stored.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.wellelor.voiceback.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditClipboardActivityTest {

    private EditClipboardActivity open(String text) {
        // The starting text reaches the activity as the "ClipBoardText" extra.
        return Robolectric.buildActivity(EditClipboardActivity.class,
                new android.content.Intent().putExtra("ClipBoardText", text)).setup().get();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // getText is not checked for null, so this helper is only called after something has been
        // put on the clipboard.
        return clipboard.getText().toString();
    }

    @Test
    public void configSavesEditedTextAndCancelKeepsClipboard() {
        EditClipboardActivity activity = open("a");
        ((EditText) activity.findViewById(R.id.clip_board_text)).setText("edited");
        activity.findViewById(R.id.config).performClick();
        assertEquals("edited", clipboard());
        assertTrue(activity.isFinishing());

        // Opened with empty text to show that cancel ignores both the extra and the typed text.
        activity = open("");
        ((EditText) activity.findViewById(R.id.clip_board_text)).setText("dropped");
        activity.findViewById(R.id.cancel).performClick();
        // Still "edited" from the first run: cancel wrote nothing.
        assertEquals("edited", clipboard());
        assertTrue(activity.isFinishing());
    }
}
