/*
 * Binds ShortcutGestureStepTwoActivity's list and on/off switch. Item clicks reach onItemClick and
 * switch changes reach onCheckedChanged. unbind nulls both activity fields, detaches both
 * listeners, and throws IllegalStateException if the bindings were already cleared.
 */
package com.wellelor.voiceback.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

/**
 * 手势组合两段式设置
 */

public class ShortcutGestureStepTwoActivity_ViewBinding implements Unbinder {
  private ShortcutGestureStepTwoActivity target;

  /**
   * Held separately because unbind nulls the activity's mListView before it removes listeners.
   */
  private View viewCommonList;

  private View viewSwitchEnable;

  public ShortcutGestureStepTwoActivity_ViewBinding(final ShortcutGestureStepTwoActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.common_list_view, "field 'mListView'", ListView.class);
    viewCommonList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_shortcut_gesture_two_step, "field 'mSwitchEnable' and method 'onCheckedChanged'");
    target.mSwitchEnable = Utils.castView(view, R.id.switch_shortcut_gesture_two_step, "field 'mSwitchEnable'", Switch.class);
    viewSwitchEnable = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    ShortcutGestureStepTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSwitchEnable = null;

    ((AdapterView<?>) viewCommonList).setOnItemClickListener(null);
    viewCommonList = null;
    ((CompoundButton) viewSwitchEnable).setOnCheckedChangeListener(null);
    viewSwitchEnable = null;
  }
}
