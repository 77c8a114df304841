/*
 * Connects ClockCycleTimeEditActivity to its layout. Four buttons (save, delete, start and end)
 * are stored on the activity, each with a click handler that forwards to the activity's onClick.
 * Two text views are then stored for display. unbind clears the six activity fields and then
 * detaches and drops the four listeners; a second call throws.
 */
package com.wellelor.voiceback.clock.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class ClockCycleTimeEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind clears it; null here means the binding is already released.
   */
  private ClockCycleTimeEditActivity target;

  /**
   * Kept only so unbind can remove the listeners it set, one reference per button.
   */
  private View saveView;

  private View deleteView;

  private View startView;

  private View endView;

  public ClockCycleTimeEditActivity_ViewBinding(final ClockCycleTimeEditActivity target,
      View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, or the view is not a Button, the lookup throws and the
    // description names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'mBtSave' and method 'onClick'");
    target.mBtSave = Utils.castView(view, R.id.bt_save, "field 'mBtSave'", Button.class);
    saveView = view;
    // All four buttons forward to one onClick, so the activity has to branch on v's id. Debouncing
    // drops a repeat tap that arrives before the previous click's reset has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'mBtDelete' and method 'onClick'");
    target.mBtDelete = Utils.castView(view, R.id.bt_delete, "field 'mBtDelete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_modify_start, "field 'mBtStart' and method 'onClick'");
    target.mBtStart = Utils.castView(view, R.id.bt_modify_start, "field 'mBtStart'", Button.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_modify_end, "field 'mBtEnd' and method 'onClick'");
    target.mBtEnd = Utils.castView(view, R.id.bt_modify_end, "field 'mBtEnd'", Button.class);
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The text views are looked up last, so a missing button id fails the constructor before these
    // fields are set.
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'mTvStart'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'mTvEnd'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then nulled, so unbind can clear the activity's fields
    // while any later call fails at the null check.
    ClockCycleTimeEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtSave = null;
    target.mBtDelete = null;
    target.mBtStart = null;
    target.mBtEnd = null;
    target.mTvStart = null;
    target.mTvEnd = null;

    // Detaching each listener before dropping its reference leaves no anonymous handler holding
    // the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    startView.setOnClickListener(null);
    startView = null;
    endView.setOnClickListener(null);
    endView = null;
  }
}
