/*
 * Invisible activity that broadcasts "performCustomGesture" with gestureName TALKBACK_BREAKOUT and
 * then finishes immediately.
 */
package com.wellelor.voiceback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 通过快捷方式发送自定义手势广播
 */
public class ShortcutProxyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = new Intent();
        // setPackage limits delivery to receivers in this app, and the permission argument further
        // limits it to receivers that hold VOICEBACK.
        intent.setPackage(getPackageName());
        intent.setAction("performCustomGesture");
        intent.putExtra("gestureName", "TALKBACK_BREAKOUT");
        sendBroadcast(intent, "com.wellelor.feedback.permission.VOICEBACK");

        finish();
    }
}
