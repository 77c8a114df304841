/*
 * Binds a MagicHelpActivity to its layout by storing the magic_help_switch view and the shared
 * list view in the activity; neither gets a listener, so unbind just nulls both fields and marks
 * the binding cleared.
 */
package com.wellelor.voiceback.teltelix.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class MagicHelpActivity_ViewBinding implements Unbinder {
  private MagicHelpActivity target;

  public MagicHelpActivity_ViewBinding(MagicHelpActivity target, View source) {
    this.target = target;

    target.mHelpSwitch = Utils.findRequiredViewAsType(source, R.id.magic_help_switch, "field 'mHelpSwitch'", Switch.class);
    // Throws if common_list_view is missing here or is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.common_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    MagicHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpSwitch = null;
    target.mListView = null;
  }
}
