/*
 * Connects a ClockSettingActivity to the views of its layout, filling its fields and sending their
 * events to two of its handlers. Most buttons and one switch send taps to onClick, and the other
 * switches send state changes to onCheckedChanged. The constructor finds each view by id inside
 * the given source view and writes the cast view into the activity. It also keeps a private
 * reference to the view and attaches a listener that calls the activity. unbind reverses this
 * exactly once: it nulls the activity's fields, removes every stored listener and drops the
 * references, so it must run after the constructor and only a single time.
 */
package com.wellelor.voiceback.clock.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class ClockSettingActivity_ViewBinding implements Unbinder {

    /**
     * The activity that receives the views and events. unbind sets it to null, and a second unbind
     * call detects this and throws.
     */
    private ClockSettingActivity target;

    /**
     * These views are kept only so that unbind can remove the listener attached to each one. There
     * is one entry per view that got a listener, including the tell-time cycle button, which has
     * no field in the activity.
     */
    private View timingWayView;
    private View timingTimeView;
    private View timingIntervalView;
    private View timingAlertWayView;
    private View timingVibrationView;
    private View timingSoundView;
    private View timingEndSoundView;
    private View timingLastOneView;
    private View tellTimeIntervalView;
    private View tellTimeAlertWayView;
    private View tellTimeVibrationView;
    private View tellTimeSoundView;
    private View clockVolumeView;
    private View resetClockFolderView;
    private View cpuWakeUpView;
    private View accessibilityView;
    private View tellTimeCycleView;

    /**
     * The source must contain every id used below. findRequiredView throws when an id is missing,
     * and castView throws when the view is not the stated Button or Switch type. The quoted
     * description strings only feed those error messages, naming the field and the method
     * involved. The single local view variable is reused for each lookup in turn.
     */
    public ClockSettingActivity_ViewBinding(final ClockSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_timing_way, "field 'mBtTimingWay' and method 'onClick'");
        target.mBtTimingWay = Utils.castView(view, R.id.bt_timing_way, "field 'mBtTimingWay'", Button.class);
        timingWayView = view;
        // The debouncing listener calls onClick but drops repeat clicks that arrive before the
        // previous one has been handled, so a quick double tap reaches the activity once. Because
        // one handler serves every button, onClick has to tell the buttons apart by the clicked
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_timing_countdown_time, "field 'mBtTimingTime' and method 'onClick'");
        target.mBtTimingTime = Utils.castView(view, R.id.bt_timing_countdown_time, "field 'mBtTimingTime'", Button.class);
        timingTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_timing_interval, "field 'mBtTimingInterval' and method 'onClick'");
        target.mBtTimingInterval = Utils.castView(view, R.id.bt_timing_interval, "field 'mBtTimingInterval'", Button.class);
        timingIntervalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_timing_alert_way, "field 'mBtTimingAlertWay' and method 'onClick'");
        target.mBtTimingAlertWay = Utils.castView(view, R.id.bt_timing_alert_way, "field 'mBtTimingAlertWay'", Button.class);
        timingAlertWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_timing_hint_vibration, "field 'mSwitchTimingVibration' and method 'onCheckedChanged'");
        target.mSwitchTimingVibration = Utils.castView(view, R.id.switch_timing_hint_vibration, "field 'mSwitchTimingVibration'", Switch.class);
        timingVibrationView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_timing_hint_sound, "field 'mSwitchTimingSound' and method 'onCheckedChanged'");
        target.mSwitchTimingSound = Utils.castView(view, R.id.switch_timing_hint_sound, "field 'mSwitchTimingSound'", Switch.class);
        timingSoundView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_countdown_end_sound_play, "field 'mSwitchTimingEndSound' and method 'onCheckedChanged'");
        target.mSwitchTimingEndSound = Utils.castView(view, R.id.switch_countdown_end_sound_play, "field 'mSwitchTimingEndSound'", Switch.class);
        timingEndSoundView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_countdown_last_one_minute, "field 'mSwitchTimingLastOne' and method 'onCheckedChanged'");
        target.mSwitchTimingLastOne = Utils.castView(view, R.id.switch_countdown_last_one_minute, "field 'mSwitchTimingLastOne'", Switch.class);
        timingLastOneView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // The tell-time buttons and switches are wired the same way as the timing ones above and
        // share the same two handlers.
        view = Utils.findRequiredView(source, R.id.bt_tell_time_interval, "field 'mBtTellTimeInterval' and method 'onClick'");
        target.mBtTellTimeInterval = Utils.castView(view, R.id.bt_tell_time_interval, "field 'mBtTellTimeInterval'", Button.class);
        tellTimeIntervalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_tell_time_alert_way, "field 'mBtTellTimeAlaryWay' and method 'onClick'");
        target.mBtTellTimeAlaryWay = Utils.castView(view, R.id.bt_tell_time_alert_way, "field 'mBtTellTimeAlaryWay'", Button.class);
        tellTimeAlertWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_tell_time_hint_vibration, "field 'mSwitchTellTimeVibration' and method 'onCheckedChanged'");
        target.mSwitchTellTimeVibration = Utils.castView(view, R.id.switch_tell_time_hint_vibration, "field 'mSwitchTellTimeVibration'", Switch.class);
        tellTimeVibrationView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_tell_time_hint_sound, "field 'mSwitchTellTimeSound' and method 'onCheckedChanged'");
        target.mSwitchTellTimeSound = Utils.castView(view, R.id.switch_tell_time_hint_sound, "field 'mSwitchTellTimeSound'", Switch.class);
        tellTimeSoundView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_clock_volume, "field 'mBtClockVolume' and method 'onClick'");
        target.mBtClockVolume = Utils.castView(view, R.id.bt_clock_volume, "field 'mBtClockVolume'", Button.class);
        clockVolumeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_reset_clock_folder, "field 'mBtResetClockFolder' and method 'onClick'");
        target.mBtResetClockFolder = Utils.castView(view, R.id.bt_reset_clock_folder, "field 'mBtResetClockFolder'", Button.class);
        resetClockFolderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Unlike the other switches, this one gets a click listener instead of a checked-change
        // listener. Its toggles therefore arrive in onClick with the switch as the clicked view
        // and are debounced like the buttons, and onCheckedChanged never sees this switch.
        view = Utils.findRequiredView(source, R.id.switch_other_setting_cpu, "field 'mSwitchCpuWakeUp' and method 'onClick'");
        target.mSwitchCpuWakeUp = Utils.castView(view, R.id.switch_other_setting_cpu, "field 'mSwitchCpuWakeUp'", Switch.class);
        cpuWakeUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_other_setting_accessibility, "field 'mSwitchAccessibility' and method 'onCheckedChanged'");
        target.mSwitchAccessibility = Utils.castView(view, R.id.switch_other_setting_accessibility, "field 'mSwitchAccessibility'", Switch.class);
        accessibilityView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        // No activity field receives this view; it is looked up only to attach its click handler.
        // The description therefore names only the method, and castView is skipped, so the view's
        // type is not checked.
        view = Utils.findRequiredView(source, R.id.bt_tell_time_cycle, "method 'onClick'");
        tellTimeCycleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ClockSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view references are released first, so it no longer holds views after
        // unbind. The tell-time cycle button has no field to clear here.
        target.mBtTimingWay = null;
        target.mBtTimingTime = null;
        target.mBtTimingInterval = null;
        target.mBtTimingAlertWay = null;
        target.mSwitchTimingVibration = null;
        target.mSwitchTimingSound = null;
        target.mSwitchTimingEndSound = null;
        target.mSwitchTimingLastOne = null;
        target.mBtTellTimeInterval = null;
        target.mBtTellTimeAlaryWay = null;
        target.mSwitchTellTimeVibration = null;
        target.mSwitchTellTimeSound = null;
        target.mBtClockVolume = null;
        target.mBtResetClockFolder = null;
        target.mSwitchCpuWakeUp = null;
        target.mSwitchAccessibility = null;

        // Each removal mirrors how its listener was attached: click listeners are cleared with
        // setOnClickListener(null), and checked-change listeners are cleared through the
        // CompoundButton cast. If the constructor changes a view's listener kind, the matching
        // line here must change with it.
        timingWayView.setOnClickListener(null);
        timingWayView = null;
        timingTimeView.setOnClickListener(null);
        timingTimeView = null;
        timingIntervalView.setOnClickListener(null);
        timingIntervalView = null;
        timingAlertWayView.setOnClickListener(null);
        timingAlertWayView = null;
        ((CompoundButton) timingVibrationView).setOnCheckedChangeListener(null);
        timingVibrationView = null;
        ((CompoundButton) timingSoundView).setOnCheckedChangeListener(null);
        timingSoundView = null;
        ((CompoundButton) timingEndSoundView).setOnCheckedChangeListener(null);
        timingEndSoundView = null;
        ((CompoundButton) timingLastOneView).setOnCheckedChangeListener(null);
        timingLastOneView = null;
        tellTimeIntervalView.setOnClickListener(null);
        tellTimeIntervalView = null;
        tellTimeAlertWayView.setOnClickListener(null);
        tellTimeAlertWayView = null;
        ((CompoundButton) tellTimeVibrationView).setOnCheckedChangeListener(null);
        tellTimeVibrationView = null;
        ((CompoundButton) tellTimeSoundView).setOnCheckedChangeListener(null);
        tellTimeSoundView = null;
        clockVolumeView.setOnClickListener(null);
        clockVolumeView = null;
        resetClockFolderView.setOnClickListener(null);
        resetClockFolderView = null;
        // This switch is cleared as a click listener because that is how the constructor attached
        // to it.
        cpuWakeUpView.setOnClickListener(null);
        cpuWakeUpView = null;
        ((CompoundButton) accessibilityView).setOnCheckedChangeListener(null);
        accessibilityView = null;
        // Removing this listener is the only cleanup the tell-time cycle button needs, since it
        // was never stored in the activity.
        tellTimeCycleView.setOnClickListener(null);
        tellTimeCycleView = null;
    }
}
