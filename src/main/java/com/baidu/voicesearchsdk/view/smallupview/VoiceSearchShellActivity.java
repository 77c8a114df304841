package com.baidu.voicesearchsdk.view.smallupview;

import android.app.Activity;

/**
 * The voice-search screen of the weak, wake-up and third-party entries.
 */
public class VoiceSearchShellActivity extends Activity {
}
