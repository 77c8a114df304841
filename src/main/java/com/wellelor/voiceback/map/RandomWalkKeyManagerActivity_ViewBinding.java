/*
 * Binds a RandomWalkKeyManagerActivity to its layout in two stages: three buttons are found,
 * stored and given debounced click listeners that all call the activity's single onClick, then an
 * input field, a list and two containers are stored with no listeners. The three buttons are also
 * held in this object's own fields, so unbind can detach their listeners after it has nulled the
 * activity's fields. unbind must follow the constructor exactly once.
 */
package com.wellelor.voiceback.map;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class RandomWalkKeyManagerActivity_ViewBinding implements Unbinder {
  private RandomWalkKeyManagerActivity target;

  /**
   * Holds the delete-selected button for unbind; the two View fields below do the same for their
   * buttons.
   */
  private View viewDeleteSelect;

  private View viewDeleteAll;

  private View viewAdd;

  public RandomWalkKeyManagerActivity_ViewBinding(final RandomWalkKeyManagerActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_key_delete_select, "field 'mBtDeleteSelect' and method 'onClick'");
    target.mBtDeleteSelect = Utils.castView(view, R.id.bt_key_delete_select, "field 'mBtDeleteSelect'", Button.class);
    viewDeleteSelect = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one's re-enable
    // step has run on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three buttons call the same onClick, which must tell them apart by clickedView.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_key_delete_all, "field 'mBtDeleteAll' and method 'onClick'");
    target.mBtDeleteAll = Utils.castView(view, R.id.bt_key_delete_all, "field 'mBtDeleteAll'", Button.class);
    viewDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_key_costoms_add, "field 'mBtAdd' and method 'onClick'");
    target.mBtAdd = Utils.castView(view, R.id.bt_key_costoms_add, "field 'mBtAdd'", Button.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mEtAdd = Utils.findRequiredViewAsType(source, R.id.et_key_costom, "field 'mEtAdd'", EditText.class);
    target.mLvKey = Utils.findRequiredViewAsType(source, R.id.lv_poi_key_costomt, "field 'mLvKey'", ListView.class);
    target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.ll_key_costom_add, "field 'mLlAdd'", LinearLayout.class);
    target.mLlManager = Utils.findRequiredViewAsType(source, R.id.ll_key_costom_manager, "field 'mLlManager'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RandomWalkKeyManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtDeleteSelect = null;
    target.mBtDeleteAll = null;
    target.mBtAdd = null;
    target.mEtAdd = null;
    target.mLvKey = null;
    target.mLlAdd = null;
    target.mLlManager = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reach it.
    viewDeleteSelect.setOnClickListener(null);
    viewDeleteSelect = null;
    viewDeleteAll.setOnClickListener(null);
    viewDeleteAll = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
