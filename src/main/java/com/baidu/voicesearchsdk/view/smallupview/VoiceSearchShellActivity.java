package com.baidu.voicesearchsdk.view.smallupview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.voicesearchsdk.R;

/**
 * The voice-search screen of the weak, wake-up and third-party entries: it holds the half-screen
 * panel (SmallUpScreenFragment, given the intent's extras), which finishes it when it closes.
 */
public class VoiceSearchShellActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.mms_voice_shell_container);
        setContentView(container);
        if (savedInstanceState == null) {
            SmallUpScreenFragment fragment = new SmallUpScreenFragment();
            fragment.setParams(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(R.id.mms_voice_shell_container, fragment).commit();
        }
    }
}
