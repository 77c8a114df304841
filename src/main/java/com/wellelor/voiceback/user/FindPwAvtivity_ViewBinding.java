/*
 * Binds FindPwAvtivity's four input fields from the given view by id, and clears them again. The
 * constructor looks up each view with ButterKnife's required lookup, which names the field in its
 * error when the view is missing or has another type. unbind nulls the fields and then the target.
 */
package com.wellelor.voiceback.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellelor.voiceback.R;

/**
 * butterknife 框架   用于View的绑定。
 */
public class FindPwAvtivity_ViewBinding<T extends FindPwAvtivity> implements Unbinder {
    protected T target;

    public FindPwAvtivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mEtNumber'", EditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.register_msg_code, "field 'mEtCode'", EditText.class);
        target.mEtPw = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'mEtPw'", EditText.class);
        target.mEtPwAgain = Utils.findRequiredViewAsType(source, R.id.register_password_again, "field 'mEtPwAgain'", EditText.class);
    }

    @Override
    /**
     * 该接口的抽象方法的实现。
     */
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtNumber = null;
        target.mEtCode = null;
        target.mEtPw = null;
        target.mEtPwAgain = null;

        this.target = null;
    }
}
