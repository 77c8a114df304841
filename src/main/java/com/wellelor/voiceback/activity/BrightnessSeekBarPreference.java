/*
 * Seek bar preference that changes the system screen brightness live. When the dialog binds, it
 * reads the current brightness and turns it into a step by integer division by 25; every move of
 * the bar then writes the matching brightness at once. Cancelling the dialog restores the step and
 * brightness saved when it opened. Before each write, the brightness mode is forced to manual.
 */
package com.wellelor.voiceback.activity;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.wellelor.voiceback.util.BrightnessUtil;

/**
 * 自定义屏幕亮度。
 *
 */
public class BrightnessSeekBarPreference extends SeekBarPreference {

    /**
     * 打开对话框时的进度值
     */
    private int savedProgress;

    public BrightnessSeekBarPreference(Context context) {
        this(context, null);
    }

    public BrightnessSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        int currentBrightness = BrightnessUtil.getBrightness(getContext());
        // Integer division: a brightness of 130 becomes step 5.
        setValue(currentBrightness / 25);
        // Records the step at opening so that a cancel can return to it.
        savedProgress = value;
        seekBar.setProgress(value);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The parent's progress handling runs first, then the brightness is applied from
                // value.
                BrightnessSeekBarPreference.this.onProgressChanged(seekBar, progress, fromUser);

                applyBrightness(value);
            }
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // if the user has clicked cancel, undo the change they made (i.e. restore the saved value)
        if (!positiveResult) {
            setValue(savedProgress);

            // Because of the division, the restore can differ from the original level: 130 opens
            // as step 5, and a cancel writes 125.
            applyBrightness(savedProgress);
        }
    }

    /**
     * 应用设置值
     * @param value
     */
    private void applyBrightness(int value) {
        // If the system is currently in auto-brightness, we'll need to switch it to manual
        // mode so the brightness slider has an effect.
        int brightnessMode = BrightnessUtil
                .getBrightnessMode(getContext());
        if (brightnessMode != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            BrightnessUtil
                    .setBrightnessMode(getContext(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        // Negative steps are clamped to 0, the darkest setting.
        if (value < 0) {
            value = 0;
        }

        // Steps below maxValue map to step times 25, so step 5 gives 125; any step at or above
        // maxValue gives full 255, even where its multiple of 25 would fall short of that.
        int brightness = ((value >= maxValue) ? 255 : (value * 25));
        BrightnessUtil.setBrightness(getContext(),
                brightness);
    }
}
