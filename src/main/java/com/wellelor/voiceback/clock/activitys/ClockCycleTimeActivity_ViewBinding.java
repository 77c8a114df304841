/*
 * Connects ClockCycleTimeActivity to its layout. A switch and two buttons get click handlers that
 * all call the activity's onClick, and a linear layout is stored with no handler. unbind clears
 * the four activity fields and the three listeners, and it throws if run a second time.
 */
package com.wellelor.voiceback.clock.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class ClockCycleTimeActivity_ViewBinding implements Unbinder {
  private ClockCycleTimeActivity target;

  private View cycleWeekView;

  private View addPeriodTimeView;

  private View syncView;

  public ClockCycleTimeActivity_ViewBinding(final ClockCycleTimeActivity target, View source) {
    this.target = target;

    View view;
    // The view is cast to Switch, so the constructor fails if this id refers to any other widget
    // type. Its clicks reach the same onClick as the buttons.
    view = Utils.findRequiredView(source, R.id.switch_clock_cycle_week, "field 'mSwitchCycleWeek' and method 'onClick'");
    target.mSwitchCycleWeek = Utils.castView(view, R.id.switch_clock_cycle_week, "field 'mSwitchCycleWeek'", Switch.class);
    cycleWeekView = view;
    // This click is debounced like the buttons, so a second tap that lands before the previous
    // click's reset has run is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list layout gets no listener, so the binding keeps no reference for it and unbind only
    // clears the activity field.
    target.mLlPeriodTimList = Utils.findRequiredViewAsType(source, R.id.ll_period_time_list, "field 'mLlPeriodTimList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_add_period_time, "field 'mBtAddPeriodTime' and method 'onClick'");
    target.mBtAddPeriodTime = Utils.castView(view, R.id.bt_add_period_time, "field 'mBtAddPeriodTime'", Button.class);
    addPeriodTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sync, "field 'mBtSync' and method 'onClick'");
    target.mBtSync = Utils.castView(view, R.id.bt_sync, "field 'mBtSync'", Button.class);
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the field before clearing means a repeated unbind fails at the check instead of
    // calling methods on views that have already been cleared.
    ClockCycleTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchCycleWeek = null;
    target.mLlPeriodTimList = null;
    target.mBtAddPeriodTime = null;
    target.mBtSync = null;

    // The listeners are detached after the activity fields are cleared; each binding reference is
    // dropped once its listener is gone.
    cycleWeekView.setOnClickListener(null);
    cycleWeekView = null;
    addPeriodTimeView.setOnClickListener(null);
    addPeriodTimeView = null;
    syncView.setOnClickListener(null);
    syncView = null;
  }
}
