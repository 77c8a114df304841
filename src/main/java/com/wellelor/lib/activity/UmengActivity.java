/*
 * Reports each resume and pause of the activity to the analytics agent, so it can count visits and
 * time on screen.
 */
package com.wellelor.lib.activity;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * An activity whose visits the analytics count.
 */
public class UmengActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
