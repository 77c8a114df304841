/*
 * Preference screen that stores its focus-style options in the shared preferences file
 * "boyhood_setting".
 */
package com.wellelor.voiceback.activity;

import android.os.Bundle;

import com.wellelor.voiceback.R;

public class FocusStyleSettingActivity extends BasePreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addPreferencesFromResource so that the inflated preferences read and
        // write this file.
        getPreferenceManager().setSharedPreferencesName("boyhood_setting");
        addPreferencesFromResource(R.xml.focus_style_settings);
    }
}
