/*
 * Rotor command that puts the string it is given on the clipboard and opens EditClipboardActivity
 * with that text under "ClipBoardText" so it can be edited.
 */
package com.wellelor.rotor.function;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;

import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.activity.EditClipboardActivity;

/**
 * 剪切板编辑
 * @see com.wellelor.voiceback.activity.EditClipboardActivity
 */
public class EditorClipboard extends RotorFunction {

    @Override
    public Object execute(BoyhoodVoiceBackService service, Object object) {
        Intent intent = new Intent(service, EditClipboardActivity.class);
        // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An argument that is not a String throws ClassCastException; null passes through.
        String str = (String)object;
        ClipboardManager clipboard = (ClipboardManager)service.getSystemService(Context.CLIPBOARD_SERVICE);
        // With null text or no clipboard service, the editor still opens, but empty.
        if (clipboard != null && str != null) {
            clipboard.setText(str);
            intent.putExtra("ClipBoardText", str);
        }
        service.startActivity(intent);
        return null;
    }

}
