/*
 * Connects ClockRecordListActivity to its layout. Two buttons are stored with click handlers that
 * forward to the activity's onClick. Two text views and a list view are stored with no handlers.
 * unbind clears those five fields and the two listeners, and it throws if called again.
 */
package com.wellelor.voiceback.clock.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class ClockRecordListActivity_ViewBinding implements Unbinder {
  private ClockRecordListActivity target;

  private View upDayView;

  private View downDayView;

  public ClockRecordListActivity_ViewBinding(final ClockRecordListActivity target, View source) {
    this.target = target;

    View view;
    // Both buttons share one onClick, so the activity has to read v's id to tell them apart.
    // Repeat taps are debounced.
    view = Utils.findRequiredView(source, R.id.bt_up_day, "field 'mBtUp' and method 'onClick'");
    target.mBtUp = Utils.castView(view, R.id.bt_up_day, "field 'mBtUp'", Button.class);
    upDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_down_day, "field 'mBtDown' and method 'onClick'");
    target.mBtDown = Utils.castView(view, R.id.bt_down_day, "field 'mBtDown'", Button.class);
    downDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is checked only as a TextView, so any TextView subclass placed at this id passes
    // the cast.
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.bt_record_info, "field 'mTvInfo'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record_list, "field 'mLvRecord'", ListView.class);
  }

  @Override
  public void unbind() {
    // Reading into a local and nulling the field first makes a second unbind throw at the check.
    ClockRecordListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtUp = null;
    target.mBtDown = null;
    target.mTvInfo = null;
    target.mTvEmpty = null;
    target.mLvRecord = null;

    // Each listener is removed before its reference is dropped, so neither view keeps a handler
    // that points at the activity.
    upDayView.setOnClickListener(null);
    upDayView = null;
    downDayView.setOnClickListener(null);
    downDayView = null;
  }
}
