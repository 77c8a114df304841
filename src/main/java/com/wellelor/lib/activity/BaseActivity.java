package com.wellelor.lib.activity;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the app's screens: the title frame of BaseFragmentActivity.
 */
public class BaseActivity extends BaseFragmentActivity {

    public Activity getActivity() {
        return this;
    }

    /** The title bar is built and shown by onCreate; screens call this after it, nothing is left to do. */
    public void initTitleBar() {
    }

    public Context getContext() {
        return this;
    }

    /** Before a dialog shows: open menus are closed, so the dialog is the one thing in front. */
    protected void prepareDialog() {
        closeContextMenu();
        closeOptionsMenu();
    }
}
