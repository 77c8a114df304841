/*
 * Connects a ClockTimingRecordActivity to the views of its layout. Five buttons send taps to
 * onClick, two check boxes send state changes to onCheckedChanged, and two text fields are only
 * assigned. The constructor finds each id inside the source view and keeps the views that get
 * listeners. unbind, which may run only once, nulls the activity's fields and then removes those
 * listeners.
 */
package com.wellelor.voiceback.clock.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class ClockTimingRecordActivity_ViewBinding implements Unbinder {

    private ClockTimingRecordActivity target;

    /**
     * There is one entry per view that got a listener. The two text fields are not kept, because
     * unbind has no listener to remove from them.
     */
    private View queryView;
    private View todayView;
    private View yesterdayView;
    private View beforeYesterdayView;
    private View deleteView;
    private View countdownView;
    private View positiveView;

    /**
     * The lookups throw if any id is missing from the source or its view is not the expected type.
     * The description strings name the field and the method in that error message.
     */
    public ClockTimingRecordActivity_ViewBinding(final ClockTimingRecordActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_clock_time_query, "field 'mBtQuery' and method 'onClick'");
        target.mBtQuery = Utils.castView(view, R.id.bt_clock_time_query, "field 'mBtQuery'", Button.class);
        queryView = view;
        // Debounced: a repeat click arriving before the previous one is handled is dropped. The
        // single onClick must tell the five buttons apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_clock_record_today, "field 'mBtTody' and method 'onClick'");
        target.mBtTody = Utils.castView(view, R.id.bt_clock_record_today, "field 'mBtTody'", Button.class);
        todayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_clock_record_yesterday, "field 'mBtYesterday' and method 'onClick'");
        target.mBtYesterday = Utils.castView(view, R.id.bt_clock_record_yesterday, "field 'mBtYesterday'", Button.class);
        yesterdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_clock_record_before_yesterday, "field 'mBtBeforeYesterday' and method 'onClick'");
        target.mBtBeforeYesterday = Utils.castView(view, R.id.bt_clock_record_before_yesterday, "field 'mBtBeforeYesterday'", Button.class);
        beforeYesterdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_delete_record, "field 'mBtDelete' and method 'onClick'");
        target.mBtDelete = Utils.castView(view, R.id.bt_delete_record, "field 'mBtDelete'", Button.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The start and end fields are found and cast in one step and get no listener. The
        // activity reads their text on its own.
        target.mEtStart = Utils.findRequiredViewAsType(source, R.id.et_clock_start_time, "field 'mEtStart'", EditText.class);
        target.mEtEnd = Utils.findRequiredViewAsType(source, R.id.et_clock_end_time, "field 'mEtEnd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cb_clock_record_countdown, "field 'mCbCountdown' and method 'onCheckedChanged'");
        target.mCbCountdown = Utils.castView(view, R.id.cb_clock_record_countdown, "field 'mCbCountdown'", CheckBox.class);
        countdownView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_clock_record_positive, "field 'mCbPositive' and method 'onCheckedChanged'");
        target.mCbPositive = Utils.castView(view, R.id.cb_clock_record_positive, "field 'mCbPositive'", CheckBox.class);
        positiveView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    @Override
    public void unbind() {
        ClockTimingRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtQuery = null;
        target.mBtTody = null;
        target.mBtYesterday = null;
        target.mBtBeforeYesterday = null;
        target.mBtDelete = null;
        target.mEtStart = null;
        target.mEtEnd = null;
        target.mCbCountdown = null;
        target.mCbPositive = null;

        // The listeners are removed in the same kinds they were attached: click listeners for the
        // buttons, and checked-change listeners through the CompoundButton cast for the two check
        // boxes.
        queryView.setOnClickListener(null);
        queryView = null;
        todayView.setOnClickListener(null);
        todayView = null;
        yesterdayView.setOnClickListener(null);
        yesterdayView = null;
        beforeYesterdayView.setOnClickListener(null);
        beforeYesterdayView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        ((CompoundButton) countdownView).setOnCheckedChangeListener(null);
        countdownView = null;
        ((CompoundButton) positiveView).setOnCheckedChangeListener(null);
        positiveView = null;
    }
}
