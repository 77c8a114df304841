/*
 * Butter Knife view binding that fills three views into a BaiduImeBackupActivity and attaches a
 * click listener to the cloud backup and restore buttons. Both listeners forward to the activity's
 * onClick with the clicked view, so the activity tells them apart by the view's id. Unbind nulls
 * the target, then the activity fields, then detaches both listeners; a second unbind throws.
 */
package com.wellelor.voiceback.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class BaiduImeBackupActivity_ViewBinding implements Unbinder {
  private BaiduImeBackupActivity target;

  /**
   * Held here, not in the activity, only so unbind can detach the listener set on it.
   */
  private View cloudBackupsView;

  private View cloudRestoreView;

  public BaiduImeBackupActivity_ViewBinding(BaiduImeBackupActivity target, View source) {
    this.target = target;
    target.mLlLogin=Utils.findRequiredViewAsType(source, R.id.backups_logined, "field 'mLlLogin'", LinearLayout.class);
    target.mTvUpdateTime=Utils.findRequiredViewAsType(source, R.id.user_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mTvAccount=Utils.findRequiredViewAsType(source, R.id.user_account, "field 'mTvAccount'", TextView.class);
    View view;
    view=Utils.findRequiredView(source, R.id.cloud_backups, "method 'onClick'");
    cloudBackupsView = view;
    // The debouncing listener ignores clicks until the main thread re-enables dispatch, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view=Utils.findRequiredView(source, R.id.cloud_restore, "method 'onClick'");
    cloudRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BaiduImeBackupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mLlLogin=null;
    target.mTvUpdateTime=null;
    target.mTvAccount=null;
    // Detaching stops the anonymous listeners, which capture the target, from calling into the
    // activity after unbind.
    cloudBackupsView.setOnClickListener(null);
    cloudBackupsView = null;
    cloudRestoreView.setOnClickListener(null);
    cloudRestoreView = null;
  }
}
