/*
 * Binds AllCommandFileActivity's mListView from the listview id, throwing if the view is missing
 * or is not a ListView, and nulls it in unbind. No listeners are attached.
 */
package com.wellelor.voiceback.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

/**
 * 查看命令
 */

public class AllCommandFileActivity_ViewBinding implements Unbinder {
  private AllCommandFileActivity target;

  public AllCommandFileActivity_ViewBinding(AllCommandFileActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    AllCommandFileActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
