/*
 * Connects ClockActivity to its layout. The constructor finds two text views and four buttons in
 * the given root view and stores them on the activity. Every button click is sent to the
 * activity's single onClick method. unbind undoes this by clearing the activity's fields and the
 * click listeners, and it may run only once per binding.
 */
package com.wellelor.voiceback.clock.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class ClockActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind; null here means the binding has
   * already been released.
   */
  private ClockActivity target;

  /**
   * A reference is kept for each clickable view, including the two with no activity field, so
   * unbind can detach its listener later.
   */
  private View timingStartEndView;

  private View pauseContinueView;

  private View timingRecordView;

  private View clockSettingView;

  public ClockActivity_ViewBinding(final ClockActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTimingInfo = Utils.findRequiredViewAsType(source, R.id.tv_timing_info, "field 'mTvTimingInfo'", TextView.class);
    target.mTvTellTimeInfo = Utils.findRequiredViewAsType(source, R.id.tv_tell_time_info, "field 'mTvTellTimeInfo'", TextView.class);
    // The description string is used only in the error raised when this id is absent from the
    // layout. castView on the next line fails the same way if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_timing_start_end, "field 'mBtTimingStartEnd' and method 'onClick'");
    target.mBtTimingStartEnd = Utils.castView(view, R.id.btn_timing_start_end, "field 'mBtTimingStartEnd'", Button.class);
    timingStartEndView = view;
    // The debouncing listener ignores a click that arrives before the previous click's posted
    // reset runs, so a fast double tap calls onClick once. All four buttons share onClick, so it
    // must tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clock_pause_continue, "field 'mBtTimingPauseContinue' and method 'onClick'");
    target.mBtTimingPauseContinue = Utils.castView(view, R.id.btn_clock_pause_continue, "field 'mBtTimingPauseContinue'", Button.class);
    pauseContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This button has no activity field and only its click is wired, so this binding reference is
    // the only way to unhook it.
    view = Utils.findRequiredView(source, R.id.btn_timing_record, "method 'onClick'");
    timingRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clock_setting, "method 'onClick'");
    clockSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before anything is cleared, so a second call
    // throws at the check instead of touching released views.
    ClockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTimingInfo = null;
    target.mTvTellTimeInfo = null;
    target.mBtTimingStartEnd = null;
    target.mBtTimingPauseContinue = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    timingStartEndView.setOnClickListener(null);
    timingStartEndView = null;
    pauseContinueView.setOnClickListener(null);
    pauseContinueView = null;
    timingRecordView.setOnClickListener(null);
    timingRecordView = null;
    clockSettingView.setOnClickListener(null);
    clockSettingView = null;
  }
}
