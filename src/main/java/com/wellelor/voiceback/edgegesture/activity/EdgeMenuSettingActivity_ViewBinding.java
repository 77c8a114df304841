/*
 * Connects an EdgeMenuSettingActivity to its inflated layout: the constructor finds the function
 * list and two switches by id under source, stores them in the activity's fields, and sends both
 * switches' checked-state changes to the activity's single onCheckedChanged. unbind reverses this,
 * so it runs once, after the constructor, when the activity no longer needs these views.
 */
package com.wellelor.voiceback.edgegesture.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class EdgeMenuSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value marks the binding as already cleared.
     */
    private EdgeMenuSettingActivity target;

    /**
     * Kept apart from the activity's mSwitchEnable so unbind can still remove the listener after
     * it has nulled that field.
     */
    private View viewSwitchEnable;

    private View viewSwitchReadMode;

    public EdgeMenuSettingActivity_ViewBinding(final EdgeMenuSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mLvFunction = Utils.findRequiredViewAsType(source, R.id.lv_edge_gesture_function, "field 'mLvFunction'", ListView.class);
        // The lookup throws if the id is absent under source; the description string only feeds
        // that error message.
        view = Utils.findRequiredView(source, R.id.switch_edge_to_enable, "field 'mSwitchEnable' and method 'onCheckedChanged'");
        target.mSwitchEnable = Utils.castView(view, R.id.switch_edge_to_enable, "field 'mSwitchEnable'", Switch.class);
        viewSwitchEnable = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_edge_read_mode, "field 'mSwitchReadMode' and method 'onCheckedChanged'");
        target.mSwitchReadMode = Utils.castView(view, R.id.switch_edge_read_mode, "field 'mSwitchReadMode'", Switch.class);
        viewSwitchReadMode = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    @Override
    public void unbind() {
        EdgeMenuSettingActivity target = this.target;
        // A second call fails here because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvFunction = null;
        target.mSwitchEnable = null;
        target.mSwitchReadMode = null;

        ((CompoundButton) viewSwitchEnable).setOnCheckedChangeListener(null);
        viewSwitchEnable = null;
        ((CompoundButton) viewSwitchReadMode).setOnCheckedChangeListener(null);
        viewSwitchReadMode = null;
    }
}
