/*
 * Binds ShortcutGestureStepFirstActivity's list and interval button and forwards their events.
 * Item clicks go to onItemClick with the parent, row view, position and id, and button clicks go
 * to onClick through the debouncing listener. unbind clears the fields, removes both listeners,
 * and throws if called twice.
 */
package com.wellelor.voiceback.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

/**
 * 手势组合轻触间隔
 */

public class ShortcutGestureStepFirstActivity_ViewBinding implements Unbinder {
  private ShortcutGestureStepFirstActivity target;

  /**
   * Kept so unbind can remove listeners without relying on the activity's fields, which it nulls
   * first.
   */
  private View viewCommonList;

  private View viewInterval;

  public ShortcutGestureStepFirstActivity_ViewBinding(
      final ShortcutGestureStepFirstActivity target, View source) {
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
    view = Utils.findRequiredView(source, R.id.shortcut_key_two_step_interval, "field 'mBtInterval' and method 'onClick'");
    target.mBtInterval = Utils.castView(view, R.id.shortcut_key_two_step_interval, "field 'mBtInterval'", Button.class);
    viewInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShortcutGestureStepFirstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mBtInterval = null;

    ((AdapterView<?>) viewCommonList).setOnItemClickListener(null);
    viewCommonList = null;
    viewInterval.setOnClickListener(null);
    viewInterval = null;
  }
}
