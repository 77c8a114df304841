/*
 * Checks that the clip screen records the clipboard's text each time it opens. It must keep only
 * as many entries as the count stored under cloud_clip_count, newest first. Tapping an entry must
 * put its text back on the clipboard.
 */
package com.wellelor.clip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellelor.voiceback.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipActivityTest {

    @Test
    public void keepsTheNewestClipsUpToTheCountAndCopiesOneBack() {
        Context context = RuntimeEnvironment.getApplication();
        // With a count of 2 and three clips, "one" is the entry that must be dropped. commit()
        // writes synchronously, before the first screen opens.
        context.getSharedPreferences("other_settings", Context.MODE_PRIVATE).edit().putInt("cloud_clip_count", 2).commit();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ListView list = null;
        for (String text : new String[]{"one", "two", "three"}) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            // A new screen is built after each clip, and only the last screen's list is checked.
            list = listOf(Robolectric.buildActivity(ClipActivity.class).setup().get());
        }
        assertEquals(2, list.getCount());
        assertEquals("three", list.getItemAtPosition(0));
        assertEquals("two", list.getItemAtPosition(1));

        shadowOf(list).performItemClick(1);
        assertEquals("two", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static ListView listOf(Activity activity) {
        // The list is found as the first child of the base_content container, since it has no id
        // of its own here.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.base_content)).getChildAt(0);
    }
}
