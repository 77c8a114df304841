package com.wellelor.lib.activity;

import android.app.Activity;

/**
 * Base of the app's screens: the title frame of BaseFragmentActivity.
 */
public class BaseActivity extends BaseFragmentActivity {

    public Activity getActivity() {
        return this;
    }

    /** The title frame is already set up by onCreate; screens call this after their content. */
    public void initTitleBar() {
    }
}
