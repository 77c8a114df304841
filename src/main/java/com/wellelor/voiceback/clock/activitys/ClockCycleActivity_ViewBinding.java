/*
 * Connects ClockCycleActivity to its layout. A mode button, seven weekday buttons and a
 * default-time button are found, stored on the activity and wired to its onClick. Two linear
 * layouts are stored with no listener. Every clickable view is also kept on the binding so unbind
 * can detach its listener after clearing the activity's fields. Lookups run in a fixed order; the
 * first missing or wrongly typed id stops the constructor with an exception, and fields assigned
 * before that point stay set.
 */
package com.wellelor.voiceback.clock.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class ClockCycleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks a binding that has already been cleared.
   */
  private ClockCycleActivity target;

  /**
   * Each clickable view gets its own reference here; the two layouts need none because they get no
   * listener.
   */
  private View modelView;

  private View mondayView;

  private View tuesdayView;

  private View wednesdayView;

  private View thursdayView;

  private View fridayView;

  private View saturdayView;

  private View sundayView;

  private View defaultTimeView;

  public ClockCycleActivity_ViewBinding(final ClockCycleActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception raised when the id is missing or the
    // view is not a Button. It names both the field and the method so the message shows what
    // needed the view.
    view = Utils.findRequiredView(source, R.id.bt_cycle_model, "field 'mBtModel' and method 'onClick'");
    target.mBtModel = Utils.castView(view, R.id.bt_cycle_model, "field 'mBtModel'", Button.class);
    modelView = view;
    // Clicks are debounced, so a tap that arrives before the previous click's reset has run is
    // dropped rather than delivered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The seven weekday buttons repeat the same three steps: look up and cast, keep the view, set
    // a listener. Every one forwards to the same onClick, so the activity must switch on v's id to
    // know which day was tapped.
    view = Utils.findRequiredView(source, R.id.bt_clock_cycle_monday, "field 'mBtMonday' and method 'onClick'");
    target.mBtMonday = Utils.castView(view, R.id.bt_clock_cycle_monday, "field 'mBtMonday'", Button.class);
    mondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clock_cycle_tuesday, "field 'mBtTuesday' and method 'onClick'");
    target.mBtTuesday = Utils.castView(view, R.id.bt_clock_cycle_tuesday, "field 'mBtTuesday'", Button.class);
    tuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clock_cycle_wednesday, "field 'mBtWednesday' and method 'onClick'");
    target.mBtWednesday = Utils.castView(view, R.id.bt_clock_cycle_wednesday, "field 'mBtWednesday'", Button.class);
    wednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clock_cycle_thursday, "field 'mBtThursday' and method 'onClick'");
    target.mBtThursday = Utils.castView(view, R.id.bt_clock_cycle_thursday, "field 'mBtThursday'", Button.class);
    thursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clock_cycle_friday, "field 'mBtFriday' and method 'onClick'");
    target.mBtFriday = Utils.castView(view, R.id.bt_clock_cycle_friday, "field 'mBtFriday'", Button.class);
    fridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clock_cycle_saturday, "field 'mBtSaturday' and method 'onClick'");
    target.mBtSaturday = Utils.castView(view, R.id.bt_clock_cycle_saturday, "field 'mBtSaturday'", Button.class);
    saturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clock_cycle_sunday, "field 'mBtSunday' and method 'onClick'");
    target.mBtSunday = Utils.castView(view, R.id.bt_clock_cycle_sunday, "field 'mBtSunday'", Button.class);
    sundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The default-time button is looked up before the two layouts, so if it is missing the error
    // is reported before any layout lookup runs.
    view = Utils.findRequiredView(source, R.id.bt_defalut_start_end_time, "field 'mBtDefaultTime' and method 'onClick'");
    target.mBtDefaultTime = Utils.castView(view, R.id.bt_defalut_start_end_time, "field 'mBtDefaultTime'", Button.class);
    defaultTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call. These layouts get no
    // click handling, so no binding reference is kept for them.
    target.mLlModelDefault = Utils.findRequiredViewAsType(source, R.id.ll_cycle_default, "field 'mLlModelDefault'", LinearLayout.class);
    target.mLlModelCustom = Utils.findRequiredViewAsType(source, R.id.ll_cycle_custom, "field 'mLlModelCustom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and then nulled, so calling unbind a second time reaches the
    // check with null and throws.
    ClockCycleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven activity fields are cleared, including the two layouts, so the activity keeps no
    // views after unbind.
    target.mBtModel = null;
    target.mBtMonday = null;
    target.mBtTuesday = null;
    target.mBtWednesday = null;
    target.mBtThursday = null;
    target.mBtFriday = null;
    target.mBtSaturday = null;
    target.mBtSunday = null;
    target.mBtDefaultTime = null;
    target.mLlModelDefault = null;
    target.mLlModelCustom = null;

    // Nine listeners are detached, one per clickable view, and each binding reference is dropped
    // right after its listener is removed.
    modelView.setOnClickListener(null);
    modelView = null;
    mondayView.setOnClickListener(null);
    mondayView = null;
    tuesdayView.setOnClickListener(null);
    tuesdayView = null;
    wednesdayView.setOnClickListener(null);
    wednesdayView = null;
    thursdayView.setOnClickListener(null);
    thursdayView = null;
    fridayView.setOnClickListener(null);
    fridayView = null;
    saturdayView.setOnClickListener(null);
    saturdayView = null;
    sundayView.setOnClickListener(null);
    sundayView = null;
    defaultTimeView.setOnClickListener(null);
    defaultTimeView = null;
  }
}
