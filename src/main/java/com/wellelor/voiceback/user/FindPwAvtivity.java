/*
 * Resets a forgotten password with an SMS code, reusing the registration layout with its texts
 * switched to ask for a new password. The title arrives as an int extra and also decides the
 * submit button label. The get-code button validates an 11-digit number, asks SMSSDK to send a
 * code, and starts a background thread that posts a countdown to countdownHandler; the handler
 * disables the button until the count reaches zero. Submit validates the number, the matching
 * passwords and the code, then sends a PasswordResetRequest. On success the returned login is
 * saved under the preference key the other user screens read.
 */
package com.wellelor.voiceback.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.SMSSDK;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.lib.dialog.LoadingDialog;
import com.wellelor.lib.toast.ToastUtils;
import com.wellelor.lib.utils.SPUtils;
import com.wellelor.lib.utils.TextLengthFilter;
import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.api.PasswordResetRequest;
import com.wellelor.voiceback.beans.LoginResultBean;
import com.wellelor.voiceback.request.RequestCallback;
import com.wellelor.voiceback.request.RequestManager;
import com.wellelor.voiceback.util.PasswordValidator;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码(忘记登录密码)
 */

public class FindPwAvtivity extends BaseActivity implements View.OnClickListener {

    /**
     * These four fields are package-private so that FindPwAvtivity_ViewBinding, in the same
     * package, can assign them during ButterKnife.bind in onCreate.
     */
    @BindView(R.id.register_phone)
    EditText mEtNumber;
    @BindView(R.id.register_msg_code)
    EditText mEtCode;
    @BindView(R.id.register_password)
    EditText mEtPw;
    @BindView(R.id.register_password_again)
    EditText mEtPwAgain;//重复输入密码编辑框

    private Button getCodeButton;//获取验证码按钮

    /**
     * Set from the intent in initTitle, which onCreate runs before initViews, so the button label
     * check sees the real value.
     */
    private int titleResId;
    private LoadingDialog loadingDialog; //正在加载的等待框
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initViews();

        // The SMS SDK is set up in onCreate, before any code request can come from onClick.
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
    }

    private void initViews() {

        getCodeButton = findViewById(R.id.register_get_code);//验证码按钮
        getCodeButton.setOnClickListener(this);
        Button registerButton = findViewById(R.id.register_action);//提交按钮
        registerButton.setOnClickListener(this);

        // R.string.find_password is what LoginActivity passes; any other title, including the
        // app_name default, labels the button with R.string.change.
        if (titleResId == R.string.find_password)
            registerButton.setText(R.string.find);
        else
            registerButton.setText(R.string.change);

        loadingDialog = new LoadingDialog(this);

        // The shared register layout is relabelled to ask for the new password twice.
        mEtPw.setHint(R.string.input_new_pw);
        mEtPwAgain.setHint(R.string.input_new_pw_again);
    }

    private void initTitle() {
        // 相当于在此Activity传入标题
        titleResId = getIntent().getIntExtra("title", R.string.app_name);

        setTitle(titleResId);
        initTitleBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        // 获取验证码
            case R.id.register_get_code:
                String number = mEtNumber.getText().toString();//手机号
                // [0-9]* also matches an empty string, which is why emptiness is checked
                // separately; the length must also come to 11, so eleven digits pass, while ten
                // digits or any letter fail.
                Pattern p = Pattern.compile("[0-9]*");
                Matcher m = p.matcher(number);
                if (TextUtils.isEmpty(number) || !m.matches() || TextLengthFilter.getLength(number) != 11){
                    ToastUtils.show(getActivity(), "请输入正确的手机号");
                    return;
                }
                // Asks for a code for the number with country code 86; the countdown starts
                // without waiting for the SDK's result.
                SMSSDK.getVerificationCode("86", number);

                new Thread(){
                    @Override
                    public void run() {
                        // count is decremented before each send, so the messages carry 59, 58 … 0,
                        // one per second, and the 0 that re-enables the button arrives about 59
                        // seconds in.
                        int count = 60;
                        while (count > 0){
                            Message message = new Message();
                            count --;
                            message.obj = count;
                            message.what = 0;
                            // Posting to the handler moves the button updates to the main thread,
                            // since views cannot be touched from this worker thread.
                            countdownHandler.sendMessage(message);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        super.run();
                    }
                }.start();

                break;
        // 修改密码
            case R.id.register_action:
                String phoneNumber = mEtNumber.getText().toString();//手机号
                Pattern phoPattern = Pattern.compile("[0-9]*");
                Matcher matcher = phoPattern.matcher(phoneNumber);
                // Same phone check as for the code request, repeated because the number can be
                // edited after the code was sent.
                if (TextUtils.isEmpty(phoneNumber) || !matcher.matches() || TextLengthFilter.getLength(phoneNumber) != 11){
                    ToastUtils.show(getActivity(), "请输入正确的手机号");
                    return;
                }
                String password = mEtPw.getText().toString();//密码
                String passwordAgain = mEtPwAgain.getText().toString();//密码
                // 判断密码是否一致
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)){
                    ToastUtils.show(getActivity(), "密码不可为空");
                    return;
                }
                if (!password.equals(passwordAgain)){
                    ToastUtils.show(getActivity(), "密码不一致，请仔细检查");
                    return;
                }
                // Runs after the equality check, so the format toast only appears once both
                // entries agree.
                if (!PasswordValidator.isValid(password)) {
                    ToastUtils.show(getActivity(), "密码为6至12位的数字或者英文字母组成");
                    return;
                }

                // 判断验证码
                String code = mEtCode.getText().toString();
                if (TextUtils.isEmpty(code)){
                    ToastUtils.show(getActivity(), "验证码不可为空");
                    return;
                }
                // The mobile, newPassword and code keys are serialised to a JSON body by
                // ParserJsonUtils.
                HashMap<String, String> parameter = new HashMap<>();
                parameter.put("mobile",phoneNumber);
                parameter.put("newPassword",password);
                parameter.put("code",code);

                loadingDialog.setMessage("正在提交中...");
                loadingDialog.show();
                PasswordResetRequest request = new PasswordResetRequest(new RequestCallback<LoginResultBean>() {

                    @Override
                    public void onSuccess(LoginResultBean data) {

                        if (loadingDialog != null){
                            loadingDialog.close();
                        }
                        // A null result closes the dialog but keeps the screen open, while the
                        // success toast below still shows.
                        if (data != null){
                            // Stores the result as the saved login under user/user_login_msg, the
                            // entry ChangePwActivity reads its mobile number from.
                            SPUtils.put(SPUtils.getSharedPerf(getActivity(), "user"),"user_login_msg", ParserJsonUtils.toJson(data));
                            getActivity().finish();
                        }
                        ToastUtils.show(getApplication(), "修改成功");
                    }

                    @Override
                    public void onFailure(String reason) {

                        // The reason is toasted as given, with the application context.
                        ToastUtils.show(getApplication(), reason);
                        if (loadingDialog != null){
                            loadingDialog.close();
                        }
                        super.onFailure(reason);
                    }
                },ParserJsonUtils.toJson(parameter));

                RequestManager.getInstance().submit(request);

                break;
        }
    }

    /**
     * Bound to the main thread that creates the activity; only what 0, the countdown tick, is
     * handled.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // The worker thread boxes count into an Integer, so this cast unboxes exactly
                    // what was sent.
                    int count = (int)msg.obj;
                    if (count == 0){
                        getCodeButton.setText("获取验证码");
                        getCodeButton.setEnabled(true);
                    }else {
                        getCodeButton.setEnabled(false);
                        getCodeButton.setText("重新发送(" + count + ")");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
