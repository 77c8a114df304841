/*
 * Binds ZenleRiaSettingActivity's menu-style button, execute switch, list, search box and three
 * extra buttons, then undoes the bindings in unbind. Four clickable views all call
 * onMenuStyleButtonClick with the clicked view, so that handler must tell them apart by id:
 * btn_express_menu_style, restore_default, rotor_select_all and rotor_clear_select_all. The switch
 * forwards to onUpToExecutedChanged, and the list and search box get no listeners here.
 */
package com.wellelor.voiceback.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

/**
 * 转子
 */

public class ZenleRiaSettingActivity_ViewBinding implements Unbinder {
  private ZenleRiaSettingActivity target;

  private View viewMenuStyle;

  private View viewUpToExecute;
  /**
   * The activity receives no reference to these three views, so unbind depends on these fields to
   * detach their listeners.
   */
  private View viewSelectAll;
  private View viewClearSelectAll;
  private View viewRestoreDefault;

  public ZenleRiaSettingActivity_ViewBinding(final ZenleRiaSettingActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_express_menu_style, "field 'mMenuStyleButton' and method 'onMenuStyleButtonClick'");
    target.mMenuStyleButton = Utils.castView(view, R.id.btn_express_menu_style, "field 'mMenuStyleButton'", Button.class);
    viewMenuStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuStyleButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbk_up_to_execute, "field 'mUpToExecuteCheckBox' and method 'onUpToExecutedChanged'");
    target.mUpToExecuteCheckBox = Utils.castView(view, R.id.cbk_up_to_execute, "field 'mUpToExecuteCheckBox'", Switch.class);
    viewUpToExecute = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onUpToExecutedChanged(buttonView, isChecked);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    // Both lookups throw if the layout lacks the id or the view has a different type, like every
    // required lookup here.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.mEtSearch, "field 'mEtSearch'", EditText.class);
    // The description names only the method because no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.restore_default, "method 'onMenuStyleButtonClick'");
    viewRestoreDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuStyleButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rotor_select_all, "method 'onMenuStyleButtonClick'");
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuStyleButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rotor_clear_select_all, "method 'onMenuStyleButtonClick'");
    viewClearSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuStyleButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZenleRiaSettingActivity target = this.target;
    // Nulling target first makes a second unbind throw before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuStyleButton = null;
    target.mUpToExecuteCheckBox = null;
    target.mListView = null;
    target.mEtSearch = null;

    // Removing the listeners releases the anonymous classes that capture the activity.
    viewMenuStyle.setOnClickListener(null);
    viewMenuStyle = null;
    ((CompoundButton) viewUpToExecute).setOnCheckedChangeListener(null);
    viewUpToExecute = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewClearSelectAll.setOnClickListener(null);
    viewClearSelectAll = null;
    viewRestoreDefault.setOnClickListener(null);
    viewRestoreDefault = null;
  }
}
