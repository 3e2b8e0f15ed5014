/*
 * Signs a user in with phone number and password against the server, and opens the registration
 * and password-recovery flows. A tap on the login button checks that both fields are non-empty,
 * shows the progress dialog and posts the phone with an uppercase MD5 of the password. On success
 * the user fields from the content object, the hashed password and the logged-in state are stored,
 * then MainActivity replaces this screen; on failure the dialog is dismissed and a message shown.
 * Registration and recovery open the same RegisterPasswordActivity, told apart by the
 * LOGIN_TO_INDEX extra.
 */
package com.quavidex.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.MD5Utils;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号和密码，成功后保存用户信息并进入主页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText mEd_login_phone;
    private EditText mEd_login_password;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.title_bar).setPadding(0, createStatusView(this), 0, 0);
        // The login screen is a root screen, so the title bar has no back row.
        findViewById(R.id.rl_base_left).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_base_title)).setText(R.string.login);

        mEd_login_phone = (EditText) findViewById(R.id.ed_login_phone);
        mEd_login_password = (EditText) findViewById(R.id.ed_login_password);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                String phone = mEd_login_phone.getText().toString();
                String password = mEd_login_password.getText().toString();
                // Phone is checked first, so with both fields empty only the phone message
                // appears; neither field's format is checked.
                if (TextUtils.isEmpty(phone)) {
                    ToastUI.showShort(R.string.phone_number_is_empty);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUI.showShort(R.string.login_password_is_empty);
                } else {
                    // The dialog is dismissed in both onSuccess and onFail.
                    showDialog();
                    getLogin(phone, password);
                }
                break;
            case R.id.tv_login_register://注册（10）
                Intent register = new Intent(this, RegisterPasswordActivity.class);
                register.putExtra(Constants.LOGIN_TO_INDEX, 10);
                startActivity(register);
                break;
            case R.id.tv_login_forget://找回密码（11）
                Intent forget = new Intent(this, RegisterPasswordActivity.class);
                forget.putExtra(Constants.LOGIN_TO_INDEX, 11);
                startActivity(forget);
                break;
        }
    }

    /**
     * 登录，密码与注册时一样以大写MD5发送
     */
    private void getLogin(String phone, String password) {
        // Final so the callback saves exactly the hash that was sent.
        final String md5Password = MD5Utils.encode(password).toUpperCase();
        HttpReqManager.createService(RequestServices.class).postLogin(phone, md5Password)
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String code, String result) {
                        // Dismissed first, so it goes away even when the reply is then dropped or
                        // cannot be parsed.
                        dismissDialog();
                        // With mContext null the reply is dropped and no user data is stored.
                        if (mContext == null) {
                            return;
                        }
                        try {
                            // optText never throws, so a JSONException means result was not JSON
                            // or had no content object, and no user field has been written yet.
                            JSONObject content = new JSONObject(result).getJSONObject("content");
                            SharePreferecnceUtils.setShareUserid(optText(content, "userId"));
                            SharePreferecnceUtils.setShareMobile(optText(content, "mobile"));
                            SharePreferecnceUtils.setShareFullname(optText(content, "fullName"));
                            SharePreferecnceUtils.setShareImgurl(optText(content, "imgUrl"));
                            SharePreferecnceUtils.setShareToken(optText(content, "token"));
                        } catch (JSONException e) {
                            logShow("content: " + e);
                            ToastUI.showShort(R.string.network_error);
                            return;
                        }
                        // Saved only after the content object was read, so a parse failure leaves
                        // the stored password and login state unchanged.
                        SharePreferecnceUtils.setSharePassword(md5Password);
                        SharePreferecnceUtils.setLoginState(true);
                        startActivity(new Intent(mContext, MainActivity.class));
                        // finish removes the login screen, so back from MainActivity does not
                        // return to it.
                        finish();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissDialog();
                        // The server's message is preferred; an empty or null one falls back to
                        // the generic network error.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUI.showShort(msg);
                        } else {
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }

    /**
     * A JSON null gives "" rather than optString's "null".
     */
    private static String optText(JSONObject content, String key) {
        // A missing key also gives "", since isNull is true for it, and a number such as 42 gives
        // "42".
        return content.isNull(key) ? "" : content.optString(key);
    }

    private void logShow(String str) {
        Log.e(TAG, str);
    }
}
