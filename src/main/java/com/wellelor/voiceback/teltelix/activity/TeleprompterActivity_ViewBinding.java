/*
 * Binds a TeleprompterActivity to its layout. One button is stored on the activity and sent to
 * onClick. The shared list view is stored with no listener. Three more views are sent to onClick
 * but have no field on the activity. Each of these clickable views is kept in this object, so
 * unbind can detach all four listeners.
 */
package com.wellelor.voiceback.teltelix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class TeleprompterActivity_ViewBinding implements Unbinder {
  private TeleprompterActivity target;

  private View viewWithInterval;

  private View viewStartRead;

  private View viewFreezeScreen;

  /**
   * Like viewStartRead and viewFreezeScreen, this is the only reference held to its view, because
   * the activity has no field for it.
   */
  private View viewHelp;

  public TeleprompterActivity_ViewBinding(final TeleprompterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_with_interval, "field 'mBtWithInterval' and method 'onClick'");
    target.mBtWithInterval = Utils.castView(view, R.id.bt_with_interval, "field 'mBtWithInterval'", Button.class);
    viewWithInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Found between the click bindings, so a missing list view stops binding before the last three
    // listeners are set.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.common_list_view, "field 'mListView'", ListView.class);
    // The description names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_start_read, "method 'onClick'");
    viewStartRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frozee_screen, "method 'onClick'");
    viewFreezeScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_teleprompter_help, "method 'onClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TeleprompterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtWithInterval = null;
    target.mListView = null;

    // Detaching the listeners drops the anonymous classes that capture the activity.
    viewWithInterval.setOnClickListener(null);
    viewWithInterval = null;
    viewStartRead.setOnClickListener(null);
    viewStartRead = null;
    viewFreezeScreen.setOnClickListener(null);
    viewFreezeScreen = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
  }
}
