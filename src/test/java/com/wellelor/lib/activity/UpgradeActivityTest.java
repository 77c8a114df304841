/*
 * Checks that the upgrade screen stores the MinVersion online setting as an int under "version" in
 * userVersionInfo. It then checks that the market button starts the shop app's MAIN activity and
 * finishes the screen. A second screen built with a non-numeric setting must leave the stored
 * value as it was.
 */
package com.wellelor.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.wellelor.voiceback.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void storesMinVersionAndOpensShop() {
        // The setting is given before the activity is built, because the stored version is checked
        // right after setup().
        OnlineConfigAgent.getInstance().setConfigParams("MinVersion", "1243");
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        assertEquals(1243, activity.getSharedPreferences("userVersionInfo", Context.MODE_PRIVATE).getInt("version", 0));
        activity.findViewById(R.id.intent_market).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, shop.getAction());
        assertEquals(new ComponentName("com.wellelor.shop", "com.wellelor.shop.BaoYiShopActivity"), shop.getComponent());
        assertTrue(activity.isFinishing());

        // A setting that is no number leaves the stored version as it was.
        OnlineConfigAgent.getInstance().setConfigParams("MinVersion", "new");
        activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // Both screens share the application's preferences, so 1243 here can only be the first
        // screen's write, surviving the value "new".
        assertEquals(1243, activity.getSharedPreferences("userVersionInfo", Context.MODE_PRIVATE).getInt("version", 0));
    }
}
