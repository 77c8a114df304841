/*
 * Binds a TeleprompterHelpActivity to the same two ids that the MagicHelpActivity binding uses,
 * magic_help_switch and common_list_view, and stores both in the activity's fields with no
 * listeners.
 */
package com.wellelor.voiceback.teltelix.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class TeleprompterHelpActivity_ViewBinding implements Unbinder {
  private TeleprompterHelpActivity target;

  public TeleprompterHelpActivity_ViewBinding(TeleprompterHelpActivity target, View source) {
    this.target = target;

    target.mHelpSwitch = Utils.findRequiredViewAsType(source, R.id.magic_help_switch, "field 'mHelpSwitch'", Switch.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.common_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    TeleprompterHelpActivity target = this.target;
    // A second unbind call throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpSwitch = null;
    target.mListView = null;
  }
}
