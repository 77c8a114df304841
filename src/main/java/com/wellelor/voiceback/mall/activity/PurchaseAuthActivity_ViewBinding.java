/*
 * Copies four views from a PurchaseAuthActivity layout into the activity's fields: two text inputs
 * and two text labels, each found by id under source. No listeners are attached, so unbind only
 * nulls those fields and marks the binding cleared.
 */
package com.wellelor.voiceback.mall.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

public class PurchaseAuthActivity_ViewBinding implements Unbinder {
  private PurchaseAuthActivity target;

  public PurchaseAuthActivity_ViewBinding(PurchaseAuthActivity target, View source) {
    this.target = target;

    // Throws if et_name is missing or is not an EditText, so a layout change shows up on the first
    // bind.
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEditName'", EditText.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEditPhone'", EditText.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mTvGoodsPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditName = null;
    target.mEditPhone = null;
    target.mTvGoodsName = null;
    target.mTvGoodsPrice = null;
  }
}
