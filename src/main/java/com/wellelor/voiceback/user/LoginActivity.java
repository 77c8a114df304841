/*
 * Logs a user in with a mobile number and password, and links to registration and password
 * recovery. onClick checks that both fields are filled and that the password passes
 * PasswordValidator, then submits a LoginRequest with a JSON body. On a non-null result the login
 * is saved to the user preferences as JSON and also copied into UserSettings.userInfo, after which
 * the screen finishes. The register and find-password buttons each start their screen and finish
 * this one; the find-password button also passes the title as an extra.
 */
package com.wellelor.voiceback.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.wellelor.lib.dialog.LoadingDialog;
import com.wellelor.lib.toast.ToastUtils;
import com.wellelor.lib.utils.SPUtils;
import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.activity.BaoyiBaseActivity;
import com.wellelor.voiceback.api.LoginRequest;
import com.wellelor.voiceback.beans.LoginResultBean;
import com.wellelor.voiceback.request.RequestCallback;
import com.wellelor.voiceback.request.RequestManager;
import com.wellelor.voiceback.user.bean.UserInfoBean;
import com.wellelor.voiceback.util.PasswordValidator;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends BaoyiBaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        initTitleBar();
        setupWindow();
        nameEdit = findViewById(R.id.login_name);
        passwordEdit = findViewById(R.id.login_password);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_find_pw).setOnClickListener(this);
        findViewById(R.id.login_vip_login).setOnClickListener(this);
        findViewById(R.id.login_other).setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        setupWindow();
        // The message is set once here and reused for every login attempt.
        loadingDialog.setMessage("正在登录中...");
    }

    private LoadingDialog loadingDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_vip_login:
                String account = nameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
                    ToastUtils.show(getActivity(), "帐号或密码不可为空");
                    return;
                }

                if (!PasswordValidator.isValid(password)) {
                    ToastUtils.show(getActivity(), "密码为6至12位的数字或者英文字母组成");
                    return;
                }
                loadingDialog.show();
                HashMap<String, String> hashMap = new HashMap<>();
                // The account text goes to the server under the mobile key.
                hashMap.put("mobile", account);
                hashMap.put("password", password);
                LoginRequest loginRequest = new LoginRequest(new RequestCallback<LoginResultBean>() {

                    @Override
                    public void onSuccess(LoginResultBean data) {

                        // Closed before the null check, so an empty result leaves the screen open
                        // without the spinner.
                        if (loadingDialog != null)
                            loadingDialog.close();
                        if (data != null){
                            SPUtils.put(SPUtils.getSharedPerf(getActivity(), "user"),"user_login_msg", ParserJsonUtils.toJson(data));
                            // The user centre's login: the same account as its user, which keeps its OCR mode.
                            UserInfoBean stored = UserSettings.getUserInfo(getActivity());
                            // Round-trips the LoginResultBean through JSON, so fields with
                            // matching names carry over into a UserInfoBean.
                            UserSettings.userInfo = ParserJsonUtils.fromJson(ParserJsonUtils.toJson(data), UserInfoBean.class);
                            if (stored != null && TextUtils.equals(stored.getUserId(), UserSettings.userInfo.getUserId())) {
                                UserSettings.userInfo.setOcrMode(stored.getOcrMode());
                            }
                            UserSettings.saveUserInfo(getActivity());
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(String reason) {

                        ToastUtils.show(getApplication(), reason);
                        if (loadingDialog != null)
                            loadingDialog.close();

                        super.onFailure(reason);
                    }
                }, ParserJsonUtils.toJson(hashMap));

                RequestManager.getInstance().submit(loginRequest);
                break;
            // 点击注册
            case R.id.login_register:
                // Finishing removes the login screen from the back stack, so going back from
                // registration does not return here.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
                break;

            // 点击找回密码
            case R.id.login_find_pw:

                Intent intent = new Intent(getActivity(), FindPwAvtivity.class);
                // 传入标题“找回密码”
                intent.putExtra("title", R.string.find_password);
                startActivity(intent);
                finish();
                break;
        }
    }
}
