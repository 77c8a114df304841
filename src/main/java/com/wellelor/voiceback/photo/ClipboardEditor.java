package com.wellelor.voiceback.photo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.wellelor.voiceback.activity.EditClipboardActivity;

/**
 * Text editing.
 */
public class ClipboardEditor {

    /** Puts the text on the clipboard under the label and opens the clipboard editor on it. */
    public static void copyAndEdit(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        context.startActivity(new Intent(context, EditClipboardActivity.class).putExtra("ClipBoardText", text));
    }
}
