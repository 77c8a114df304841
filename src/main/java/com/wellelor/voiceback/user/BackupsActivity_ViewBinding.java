/*
 * Butter Knife view binding that looks up three required views in the given root and stores them
 * into fields of a BackupsActivity, and clears them again on unbind. Unbind works once; a second
 * call finds the target already cleared and throws.
 */
package com.wellelor.voiceback.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class BackupsActivity_ViewBinding implements Unbinder {
  private BackupsActivity target;

  public BackupsActivity_ViewBinding(BackupsActivity target, View source) {
    this.target = target;
    // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
    // view has another type.
    target.mLlLogin=Utils.findRequiredViewAsType(source, R.id.backups_logined, "field 'mLlLogin'", LinearLayout.class);
    target.mTvUpdateTime=Utils.findRequiredViewAsType(source, R.id.user_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mTvAccount=Utils.findRequiredViewAsType(source, R.id.user_account, "field 'mTvAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    BackupsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields so that a repeated call fails at the check
    // above.
    this.target = null;
    target.mLlLogin=null;
    target.mTvUpdateTime=null;
    target.mTvAccount=null;
  }
}
