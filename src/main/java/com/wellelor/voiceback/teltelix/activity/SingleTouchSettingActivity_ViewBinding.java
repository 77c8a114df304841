/*
 * Binds a SingleTouchSettingActivity's two direction buttons: each one is found, stored on the
 * activity, kept here for unbind, and given a debounced listener that forwards to the activity's
 * onClick.
 */
package com.wellelor.voiceback.teltelix.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class SingleTouchSettingActivity_ViewBinding implements Unbinder {
  private SingleTouchSettingActivity target;

  /**
   * Kept so unbind can remove the listener after the activity's mBtLeftRight has been nulled.
   */
  private View viewLeftRight;

  private View viewUpDown;

  public SingleTouchSettingActivity_ViewBinding(final SingleTouchSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under source or the view is not a Button.
    view = Utils.findRequiredView(source, R.id.bt_single_touch_setting_left_right, "field 'mBtLeftRight' and method 'onClick'");
    target.mBtLeftRight = Utils.castView(view, R.id.bt_single_touch_setting_left_right, "field 'mBtLeftRight'", Button.class);
    viewLeftRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both buttons reach this same onClick, which tells them apart by clickedView.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_single_touch_setting_up_down, "field 'mBtUpDown' and method 'onClick'");
    target.mBtUpDown = Utils.castView(view, R.id.bt_single_touch_setting_up_down, "field 'mBtUpDown'", Button.class);
    viewUpDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SingleTouchSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any later unbind call into the exception above.
    this.target = null;

    target.mBtLeftRight = null;
    target.mBtUpDown = null;

    viewLeftRight.setOnClickListener(null);
    viewLeftRight = null;
    viewUpDown.setOnClickListener(null);
    viewUpDown = null;
  }
}
