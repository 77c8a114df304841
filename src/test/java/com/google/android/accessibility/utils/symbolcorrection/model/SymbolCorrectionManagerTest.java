/*
 * A Robolectric test covers the three modes of SymbolCorrectionManager. The first mode is read
 * from the symbol_correction_way preference, and later ones are set with setMode.
 */
package com.google.android.accessibility.utils.symbolcorrection.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SymbolCorrectionManagerTest {

    @Test
    public void symbolsAreSpokenAsTheModeSays() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("boyhood_setting", Context.MODE_PRIVATE);
        // commit() writes synchronously. Clearing the singleton afterwards makes getInstance start
        // from the stored mode 2.
        prefs.edit().putInt("symbol_correction_way", 2).commit();
        ReflectionHelpers.setStaticField(SymbolCorrectionManager.class, "mSymbolCorrectionManager", null);
        SymbolCorrectionManager manager = SymbolCorrectionManager.getInstance(app);
        // 2: every symbol of the table, each followed by a pause.
        assertEquals("a艾特,b感叹号,", manager.correctionText("a@b!"));
        // 1: the default selection of the table, which is then saved.
        manager.setMode(1);
        assertEquals("a艾特,b!", manager.correctionText("a@b!"));
        // 0: off.
        manager.setMode(0);
        assertEquals("a@b!", manager.correctionText("a@b!"));
        // 1 with the user's saved selection: unselected entries stay unread.
        prefs.edit().putString("symbol_correction_way_select_list", "[{\"symbol\":\"!\",\"speakDes\":\"感叹号\","
                + "\"select\":true},{\"symbol\":\"@\",\"speakDes\":\"艾特\",\"select\":false}]").commit();
        manager.setMode(1);
        assertEquals("a@b感叹号,", manager.correctionText("a@b!"));
    }
}
