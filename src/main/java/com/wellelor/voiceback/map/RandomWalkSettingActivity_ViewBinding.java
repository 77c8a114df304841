/*
 * Binds a RandomWalkSettingActivity to its layout. Four buttons and two radio buttons are stored
 * in the activity and sent to its onClick. Three switches and a radio group are stored with no
 * listener. Two more views get only the click route and have no field on the activity. Last, three
 * string arrays are read from the layout's resources into the activity. Each clickable view is
 * also held here, so unbind can detach the eight listeners after it nulls the ten view fields.
 */
package com.wellelor.voiceback.map;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class RandomWalkSettingActivity_ViewBinding implements Unbinder {
  private RandomWalkSettingActivity target;

  /**
   * Each View field here pairs with one clickable view and exists so unbind can remove that view's
   * listener.
   */
  private View viewInterval;

  private View viewPoiNum;

  private View viewDistance;

  private View viewSwitch;

  /**
   * Holds the poi-class radio button; viewPoiClass below holds a different view, the one with id
   * random_walk_poi_class.
   */
  private View viewPoiClassRadio;

  private View viewKeywordRadio;

  private View viewPoiClass;

  private View viewKeyword;

  public RandomWalkSettingActivity_ViewBinding(final RandomWalkSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookups run in this order, and the first view that is missing or of the wrong type throws,
    // leaving the views after it unbound.
    view = Utils.findRequiredView(source, R.id.random_walk_play_interval, "field 'mBtInterval' and method 'onClick'");
    target.mBtInterval = Utils.castView(view, R.id.random_walk_play_interval, "field 'mBtInterval'", Button.class);
    viewInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_walk_point_num, "field 'mBtPoiNum' and method 'onClick'");
    target.mBtPoiNum = Utils.castView(view, R.id.random_walk_point_num, "field 'mBtPoiNum'", Button.class);
    viewPoiNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_walk_play_distance, "field 'mBtDistance' and method 'onClick'");
    target.mBtDistance = Utils.castView(view, R.id.random_walk_play_distance, "field 'mBtDistance'", Button.class);
    viewDistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_walk_play_switch, "field 'mBtSwitch' and method 'onClick'");
    target.mBtSwitch = Utils.castView(view, R.id.random_walk_play_switch, "field 'mBtSwitch'", Button.class);
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The radio buttons get a click listener rather than a checked-change one, so onClick sees
    // taps on them but not calls to setChecked.
    view = Utils.findRequiredView(source, R.id.cb_random_walk_poi_class, "field 'mRbClass' and method 'onClick'");
    target.mRbClass = Utils.castView(view, R.id.cb_random_walk_poi_class, "field 'mRbClass'", RadioButton.class);
    viewPoiClassRadio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_random_walk_keyword_costom, "field 'mRbKey' and method 'onClick'");
    target.mRbKey = Utils.castView(view, R.id.cb_random_walk_keyword_costom, "field 'mRbKey'", RadioButton.class);
    viewKeywordRadio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These four views are stored with no listener, so unbind only nulls their fields.
    target.mCbDistance = Utils.findRequiredViewAsType(source, R.id.random_walk_play_distance_to_me, "field 'mCbDistance'", Switch.class);
    target.mCbRelative = Utils.findRequiredViewAsType(source, R.id.cb_random_walk_play_relative, "field 'mCbRelative'", Switch.class);
    target.mCbAbsolute = Utils.findRequiredViewAsType(source, R.id.cb_random_walk_play_absolute, "field 'mCbAbsolute'", Switch.class);
    target.mRgGroup = Utils.findRequiredViewAsType(source, R.id.rg_random_walk_type, "field 'mRgGroup'", RadioGroup.class);
    // This view only gets the click route; the activity has no field for it, so its description
    // names the method alone.
    view = Utils.findRequiredView(source, R.id.random_walk_poi_class, "method 'onClick'");
    viewPoiClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_walk_keyword_costom, "method 'onClick'");
    viewKeyword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The three arrays are read once, at bind time, from the resources of source's context; unbind
    // leaves them in place.
    Resources resources = source.getContext().getResources();
    target.mIntervalName = resources.getStringArray(R.array.random_walk_play_interval_name);
    target.mPoiNumName = resources.getStringArray(R.array.random_walk_point_num_name);
    target.mDistanceName = resources.getStringArray(R.array.random_walk_distance_name);
  }

  @Override
  public void unbind() {
    RandomWalkSettingActivity target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtInterval = null;
    target.mBtPoiNum = null;
    target.mBtDistance = null;
    target.mBtSwitch = null;
    target.mRbClass = null;
    target.mRbKey = null;
    target.mCbDistance = null;
    target.mCbRelative = null;
    target.mCbAbsolute = null;
    target.mRgGroup = null;

    // The stored View fields are used here because the activity's fields were nulled above and two
    // of these views never had a field.
    viewInterval.setOnClickListener(null);
    viewInterval = null;
    viewPoiNum.setOnClickListener(null);
    viewPoiNum = null;
    viewDistance.setOnClickListener(null);
    viewDistance = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewPoiClassRadio.setOnClickListener(null);
    viewPoiClassRadio = null;
    viewKeywordRadio.setOnClickListener(null);
    viewKeywordRadio = null;
    viewPoiClass.setOnClickListener(null);
    viewPoiClass = null;
    viewKeyword.setOnClickListener(null);
    viewKeyword = null;
  }
}
