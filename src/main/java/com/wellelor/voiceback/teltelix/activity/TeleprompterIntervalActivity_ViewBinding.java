/*
 * Binds a TeleprompterIntervalActivity's start button and content text view. The button is stored,
 * kept here and given a debounced listener that forwards to the activity's onClick. The text view
 * is only stored. unbind nulls both fields and detaches the one listener.
 */
package com.wellelor.voiceback.teltelix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class TeleprompterIntervalActivity_ViewBinding implements Unbinder {
  private TeleprompterIntervalActivity target;

  /**
   * The only view with a listener; unbind uses it after the activity's mBtListener has been
   * nulled.
   */
  private View viewStartListener;

  public TeleprompterIntervalActivity_ViewBinding(final TeleprompterIntervalActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_start_listener, "field 'mBtListener' and method 'onClick'");
    target.mBtListener = Utils.castView(view, R.id.bt_start_listener, "field 'mBtListener'", Button.class);
    viewStartListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Stored with no listener, so unbind only has to null it.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_interval_setting_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    TeleprompterIntervalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtListener = null;
    target.mTvContent = null;

    viewStartListener.setOnClickListener(null);
    viewStartListener = null;
  }
}
