package com.wellelor.voiceback.activity;

import android.view.WindowManager;

import com.wellelor.lib.activity.BaseActivity;

/**
 * Base of the form screens: the keyboard does not cover the fields.
 */
public class BaoyiBaseActivity extends BaseActivity {

    /** The keyboard stays hidden until a field is touched, and the window shrinks above it. */
    protected void setupWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
