/*
 * Covers three small screens. The in-call rotor list keeps at most six items checked and saves
 * only a set of exactly six. The speech speed dialog stores its value, and the screen reader then
 * speaks at the matching rate. The notepad shows the text it was given in its intent.
 */
package com.wellelor.voiceback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.BoyhoodVoiceBackServiceTest;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmallSettingsScreensTest {

    private static ListView openInCallRotor() {
        // Each call builds a fresh activity, so the list shows whatever was last saved.
        return Robolectric.buildActivity(InCallRotorActivity.class).setup().get().findViewById(R.id.rotor_list);
    }

    private static void check(ListView list, int count) {
        for (int i = 0; i < count; i++) {
            // Clicks rows 0 to count-1 in order, passing each position as the row id.
            list.performItemClick(null, i, i);
        }
    }

    @Test
    public void inCallRotorKeepsExactlySix() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = openInCallRotor();
        check(list, 5);
        ((InCallRotorActivity) list.getContext()).findViewById(R.id.save).performClick();
        // With five checked, save stores nothing, so the preferences file stays empty.
        assertTrue(context.getSharedPreferences("incall_rotor_setting", Context.MODE_PRIVATE).getAll().isEmpty());

        list = openInCallRotor();
        check(list, 7);
        // Seven clicks leave six checked: the click on row 6 is not taken.
        assertEquals(6, list.getCheckedItemCount());
        ((InCallRotorActivity) list.getContext()).findViewById(R.id.save).performClick();

        list = openInCallRotor();
        assertEquals(6, list.getCheckedItemCount());
        assertTrue(list.isItemChecked(5));
        // After reopening, rows 0 to 5 are checked and row 6 is not.
        assertFalse(list.isItemChecked(6));
    }

    @Test
    public void speechSpeedIsStored() {
        SoundSpendActivity activity = Robolectric.buildActivity(SoundSpendActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog opens with the activity, starting at 10. Two increases make 12, which OK
        // stores as speed.
        assertEquals(10, ((SeekBar) dialog.findViewById(R.id.seek_bar)).getProgress());
        dialog.findViewById(R.id.increases).performClick();
        dialog.findViewById(R.id.increases).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, SettingsUtil.getInstance(activity).speed);
        assertTrue(activity.isFinishing());

        // A screen reader connected after the change picks up the stored speed.
        ServiceController<BoyhoodVoiceBackService> reader = BoyhoodVoiceBackServiceTest.connect();
        reader.get().speak("hello");
        assertEquals("hello", BoyhoodVoiceBackServiceTest.lastSpoken());
        // The last TextToSpeech instance's parameters are read through reflection to see the rate
        // it was given.
        Bundle params = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        // Worked number: speed 12 reaches the engine as rate 120, ten times the stored value.
        assertEquals(120, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        reader.destroy();
    }

    @Test
    public void notepadShowsItsText() {
        // The text is passed as the "text" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotepadActivity.class).putExtra("text", "Buy milk");
        NotepadActivity activity = Robolectric.buildActivity(NotepadActivity.class, intent).setup().get();
        assertEquals("Buy milk", ((TextView) activity.findViewById(R.id.notepad_contents)).getText().toString());
    }
}
