/*
 * Checks the upgrade screen's market button: after a click, the next started intent must be a MAIN
 * intent for the shop app's activity, and the screen must be finishing.
 */
package com.umeng.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.wellelor.voiceback.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void opensShopAndFinishes() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listener exist before the click.
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        activity.findViewById(R.id.intent_market).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, shop.getAction());
        assertEquals(new ComponentName("com.wellelor.shop", "com.wellelor.shop.BaoYiShopActivity"), shop.getComponent());
        assertTrue(activity.isFinishing());
    }
}
