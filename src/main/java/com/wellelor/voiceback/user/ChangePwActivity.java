/*
 * Lets a signed-in user change their password. A click on the change button checks that the old
 * password is filled in, and that the new and confirm fields are both filled and equal. It then
 * builds a JSON body from the mobile number of the login saved in preferences plus both passwords,
 * and submits a ChangePasswordRequest through RequestManager. The loading dialog stays up for the
 * whole request. Success toasts and finishes the screen, while failure hands the reason to the
 * handler so that an empty reason still produces a dialog.
 */
package com.wellelor.voiceback.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;
import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.lib.dialog.LoadingDialog;
import com.wellelor.lib.dialog.MessageDialog;
import com.wellelor.lib.toast.ToastUtils;
import com.wellelor.lib.utils.SPUtils;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.api.ChangePasswordRequest;
import com.wellelor.voiceback.beans.LoginResultBean;
import com.wellelor.voiceback.request.RequestCallback;
import com.wellelor.voiceback.request.RequestManager;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePwActivity extends BaseActivity {

    private EditText oldPwEdit; //原密码
    private EditText newPwEdit;
    private EditText confirmPwEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        setContentView(R.layout.activity_change_pw);
        initViews();
    }

    /**
     * Created at the end of initViews, after the click listener is attached; onCreate has returned
     * by the time a click is dispatched, so show() finds it set.
     */
    private LoadingDialog loadingDialog;

    /**
     * Used only by the handler below, to show a message in a MessageDialog set to mode 1.
     */
    private void showTipDialog(String tip){
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setMessage(tip);
        messageDialog.setMode(1);
        messageDialog.show();
    }

    /**
     * Created with the activity on the main thread, so failure reasons posted as what 0 are
     * handled there; a null or empty reason becomes a generic retry dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0){
                if (TextUtils.isEmpty((String) msg.obj)){
                    showTipDialog("修改失败，请重新尝试");
                }
            }
        }
    };

    private void initViews() {

        oldPwEdit = findViewById(R.id.change_pw_old);
        newPwEdit = findViewById(R.id.change_pw_new);
        confirmPwEdit = findViewById(R.id.change_pw_new_again);

        findViewById(R.id.change_pw_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String oldPW = oldPwEdit.getText().toString();
                String newPW = newPwEdit.getText().toString();
                String confirmPW = confirmPwEdit.getText().toString();

                // Checks stop at the first failure, so each click shows at most one toast; the old
                // password is only checked for emptiness here.
                if (TextUtils.isEmpty(oldPW)){
                    ToastUtils.show(getActivity(), "原密码不可为空");
                    return;
                }
                if (TextUtils.isEmpty(newPW) || TextUtils.isEmpty(confirmPW)){
                    ToastUtils.show(getActivity(), "新密码和确认密码都不可为空");
                    return;
                }
                if (!newPW.equals(confirmPW)){
                    ToastUtils.show(getActivity(), "新密码和确认密码必须保持一致");
                    return;
                }
                // The account is the one saved at login.
                LoginResultBean login = ParserJsonUtils.fromJson((String) SPUtils.get(getActivity(), "user", "user_login_msg", ""), LoginResultBean.class);
                HashMap<String, String> parameter = new HashMap<>();
                // When the saved login yields no bean, mobile is sent as null instead of
                // dereferencing a null login.
                parameter.put("mobile", login == null ? null : login.getMobile());
                parameter.put("oldPassword", oldPW);
                parameter.put("newPassword", newPW);
                // Shown before submit so it covers the whole request; each callback closes it.
                loadingDialog.show();
                RequestManager.getInstance().submit(new ChangePasswordRequest(new RequestCallback<LoginResultBean>() {
                    @Override
                    public void onSuccess(LoginResultBean data) {
                        loadingDialog.close();
                        // The application context is used because the activity finishes on the
                        // next line.
                        ToastUtils.show(getApplication(), "修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String reason) {
                        loadingDialog.close();
                        // The server's message is shown as is; without one, the handler's dialog.
                        if (!TextUtils.isEmpty(reason))
                            ToastUtils.show(getActivity(), reason);
                        handler.obtainMessage(0, reason).sendToTarget();
                        // The base callback's own failure handling still runs after this screen's.
                        super.onFailure(reason);
                    }
                }, ParserJsonUtils.toJson(parameter)));
            }
        });
        loadingDialog = new LoadingDialog(this);
    }

    private void initTitle() {
        setTitle(getString(R.string.change_pw));
        initTitleBar();
    }
}
