/*
 * Opens a speech-speed dialog at once, with no layout of its own. The seek bar starts at the speed
 * held by SettingsUtil, and the buttons step it by one. Moves are only announced to accessibility
 * services. Only the OK button stores the progress, and any way of closing the dialog finishes the
 * activity.
 */
package com.wellelor.voiceback.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.SeekBar;

import com.wellelor.voiceback.R;
import com.wellelor.voiceback.util.SettingsUtil;

public class SoundSpendActivity extends Activity {

    private AccessibilityManager accessibilityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the dialog is built, because the progress listener reads it.
        accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        showSpeedDialog();

    }

    private void showSpeedDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.sound_spend_dialog, null);
        final Button decreases = view.findViewById(R.id.decreases);
        final Button increases = view.findViewById(R.id.increases);
        final SeekBar seekBar = view.findViewById(R.id.seek_bar);
        seekBar.setProgress(SettingsUtil.getInstance(this).speed);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress changes are not stored here; they only update the spoken description.
                if (accessibilityManager.isEnabled()) {
                    seekBar.setContentDescription(getString(R.string.speak_speed) + progress);
                    seekBar.sendAccessibilityEventUnchecked(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {

            }
        });

        decreases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.incrementProgressBy(-1);
            }
        });
        increases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.incrementProgressBy(1);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view).setTitle(getString(R.string.speak_speed))
                .setPositiveButton(getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress is written under this exact key, and only when OK is
                        // pressed.
                        SettingsUtil.putInt(SoundSpendActivity.this, "tts_speecd", seekBar.getProgress());
                        SoundSpendActivity.this.finish();
                    }
                })
                .setNegativeButton(getString(R.string.cancel_button_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoundSpendActivity.this.finish();
                    }
                }).show();
        // The listener is attached after show(), so leaving with the back key or by touching
        // outside also ends the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                SoundSpendActivity.this.finish();
            }
        });

    }
}
