/*
 * Binds a RandomWalkClassActivity to its layout: the shared common_list_view id goes into
 * mListView, and the random_walk_poi_class string array is read once from the view's resources
 * into mPoiClasss.
 */
package com.wellelor.voiceback.map;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class RandomWalkClassActivity_ViewBinding implements Unbinder {
  private RandomWalkClassActivity target;

  public RandomWalkClassActivity_ViewBinding(RandomWalkClassActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.common_list_view, "field 'mListView'", ListView.class);
    Context context = source.getContext();
    target.mPoiClasss = context.getResources().getStringArray(R.array.random_walk_poi_class);
  }

  @Override
  public void unbind() {
    RandomWalkClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view is cleared; mPoiClasss keeps the array it was given.
    target.mListView = null;
  }
}
