/*
 * Collects a phone number, an SMS verification code and a password typed twice, checks them
 * locally, and submits them as one JSON body through RequestManager. The get-code button asks
 * SMSSDK to text a code to the number, then stays disabled for a 60-second countdown. Both buttons
 * share onClick, which rejects a malformed number before looking at which button was pressed. On a
 * non-null server answer the result is stored as JSON under "user_login_msg" in the "user"
 * preferences, and again through UserSettings as the logged-in user, and the screen closes.
 */
package com.wellelor.voiceback.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.SMSSDK;

import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;
import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.lib.dialog.LoadingDialog;
import com.wellelor.lib.toast.ToastUtils;
import com.wellelor.lib.utils.SPUtils;
import com.wellelor.lib.utils.TextLengthFilter;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.api.RegisterRequest;
import com.wellelor.voiceback.beans.LoginResultBean;
import com.wellelor.voiceback.request.RequestCallback;
import com.wellelor.voiceback.request.RequestManager;
import com.wellelor.voiceback.user.bean.UserInfoBean;
import com.wellelor.voiceback.util.PasswordValidator;

import java.util.HashMap;

/**
 * 注册: phone, SMS code and password; a registered account is logged in as at login.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    // Filled by RegisterActivity_ViewBinding.
    @BindView(R.id.register_phone)
    EditText mEtNumber;
    @BindView(R.id.register_msg_code)
    EditText mEtCode;
    @BindView(R.id.register_password)
    EditText mEtPw;
    @BindView(R.id.register_password_again)
    EditText mEtPwAgain;

    /**
     * Kept so the countdown in onClick can disable it, relabel it each second and enable it again.
     */
    private Button getCodeButton;
    /**
     * One dialog for the screen, shown while the register request runs and closed on both success
     * and failure.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.register);
        initTitleBar();
        setContentView(R.layout.activity_register);
        // Must follow setContentView, because the bound EditText fields are looked up in the
        // inflated layout and binding before it would find no views.
        ButterKnife.bind(this);
        getCodeButton = findViewById(R.id.register_get_code);
        getCodeButton.setOnClickListener(this);
        Button registerButton = findViewById(R.id.register_action);
        registerButton.setText(R.string.register);
        registerButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);

        // The SMS SDK is set up here, so getVerificationCode in onClick depends on this screen
        // having been created.
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
    }

    /**
     * matches needs the whole string to be digits, so an empty field or a number typed with spaces
     * fails before the length is checked.
     */
    private boolean isPhoneNumber(String number) {
        return number.matches("[0-9]+") && TextLengthFilter.getLength(number) == 11;
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch, so the register button also only shows a toast when the
        // number is malformed.
        String number = mEtNumber.getText().toString();
        if (!isPhoneNumber(number)) {
            ToastUtils.show(getActivity(), "请输入正确的手机号");
            return;
        }
        switch (v.getId()) {
            // 获取验证码, then 60 s before it can be asked again
            case R.id.register_get_code:
                // The country code is fixed to 86; the code the user types later is sent to the
                // server with the registration and is not checked here.
                SMSSDK.getVerificationCode("86", number);
                // Disabled at once so repeated taps during the countdown cannot ask for more
                // codes.
                getCodeButton.setEnabled(false);
                new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division floors the remaining time, so 59400 ms left shows 59.
                        getCodeButton.setText("重新发送(" + millisUntilFinished / 1000 + ")");
                    }

                    @Override
                    public void onFinish() {
                        getCodeButton.setText("获取验证码");
                        getCodeButton.setEnabled(true);
                    }
                }.start();
                break;
            // 注册
            case R.id.register_action:
                // The checks run in this order, and the first failure shows a toast and returns:
                // both fields filled, both equal, PasswordValidator accepts, then a non-empty
                // code.
                String password = mEtPw.getText().toString();
                String passwordAgain = mEtPwAgain.getText().toString();
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
                    ToastUtils.show(getActivity(), "密码不可为空");
                    return;
                }
                if (!password.equals(passwordAgain)) {
                    ToastUtils.show(getActivity(), "密码不一致，请仔细检查");
                    return;
                }
                if (!PasswordValidator.isValid(password)) {
                    ToastUtils.show(getActivity(), "密码为6至12位的数字或者英文字母组成");
                    return;
                }
                String code = mEtCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(getActivity(), "验证码不可为空");
                    return;
                }
                // The keys mobile, password and code make up the JSON body handed to
                // RegisterRequest.
                HashMap<String, String> parameter = new HashMap<>();
                parameter.put("mobile", number);
                parameter.put("password", password);
                parameter.put("code", code);

                loadingDialog.setMessage("正在提交中...");
                loadingDialog.show();
                RequestManager.getInstance().submit(new RegisterRequest(new RequestCallback<LoginResultBean>() {
                    @Override
                    public void onSuccess(LoginResultBean data) {
                        loadingDialog.close();
                        // Local login state is written only when the server returns a body; the
                        // toast below is shown in both cases.
                        if (data != null) {
                            SPUtils.put(SPUtils.getSharedPerf(getActivity(), "user"), "user_login_msg", ParserJsonUtils.toJson(data));
                            // The JSON round trip turns LoginResultBean into UserInfoBean by
                            // matching field names and sets the static field that saveUserInfo
                            // persists.
                            UserSettings.userInfo = ParserJsonUtils.fromJson(ParserJsonUtils.toJson(data), UserInfoBean.class);
                            UserSettings.saveUserInfo(getActivity());
                            getActivity().finish();
                        }
                        ToastUtils.show(getApplication(), "注册成功");
                    }

                    @Override
                    public void onFailure(String reason) {
                        // Shows the server's reason and closes the dialog, then leaves the rest to
                        // RequestCallback's own onFailure.
                        ToastUtils.show(getApplication(), reason);
                        loadingDialog.close();
                        super.onFailure(reason);
                    }
                }, ParserJsonUtils.toJson(parameter)));
                break;
        }
    }
}
