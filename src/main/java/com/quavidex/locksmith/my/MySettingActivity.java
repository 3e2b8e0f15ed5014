/*
 * Runs the settings screen. Two switches show stored preferences when the screen is created and
 * write them back when clicked, a row opens password change, and the logout button leads through a
 * confirmation dialog to the server logout. The gesture switch stores no pattern itself: turning
 * it on opens MyGesturePasswordActivity, and onActivityResult sets the switch from that screen's
 * result code, while turning it off clears the stored pattern. A successful logout clears the
 * login state, closes the open screens and opens LoginActivity.
 */
package com.quavidex.locksmith.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.activity.LoginActivity;
import com.quavidex.locksmith.bean.ServerRequestResult;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.dialog.LoginOutDialogFragment;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;

import retrofit2.Response;

/**
 * 设置：摇一摇开锁、手势密码、修改密码、退出登录
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the gesture screen, matched in onActivityResult.
     */
    private static final int REQUEST_GESTURE_PASSWORD = 1;
    /**
     * MyGesturePasswordActivity returns 12 when a pattern was saved.
     */
    static final int RESULT_GESTURE_PASSWORD_SET = 12;

    private CompoundButton mSwitch_shake;
    private CompoundButton mSwitch_gesture;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.title_bar).setPadding(0, createStatusView(this), 0, 0);
        ((ImageView) findViewById(R.id.img_base_left)).setImageResource(R.mipmap.backward_ic);
        ((TextView) findViewById(R.id.tv_base_title)).setText(R.string.mysetting_title);
        ((TextView) findViewById(R.id.tv_base_left)).setText(R.string.personmessage_title_left);

        mSwitch_shake = (CompoundButton) findViewById(R.id.switch_shake);
        mSwitch_gesture = (CompoundButton) findViewById(R.id.switch_gesture);
        mSwitch_shake.setChecked(SharePreferecnceUtils.getShakeOpenLock());
        // TextUtils.isEmpty treats null and "" alike, so this switch starts on only when some
        // pattern text is stored.
        mSwitch_gesture.setChecked(!TextUtils.isEmpty(SharePreferecnceUtils.getGesturelockview()));

        // Clicks, not checked-change events, drive the switches, so setChecked from code changes
        // nothing stored.
        findViewById(R.id.rl_base_left).setOnClickListener(this);
        mSwitch_shake.setOnClickListener(this);
        mSwitch_gesture.setOnClickListener(this);
        findViewById(R.id.rl_modify_password).setOnClickListener(this);
        findViewById(R.id.tv_login_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.switch_shake://摇一摇开锁
                // CompoundButton toggles itself before it calls the click listener, so isChecked
                // already holds the new state here.
                SharePreferecnceUtils.setShakeOpenLock(mSwitch_shake.isChecked());
                break;
            case R.id.switch_gesture://手势密码
                // Checked here means the switch was just turned on, and it stays shown as on while
                // the gesture screen is open.
                if (mSwitch_gesture.isChecked()) {
                    // onActivityResult leaves it on only when the gesture screen saved a pattern.
                    startActivityForResult(new Intent(this, MyGesturePasswordActivity.class), REQUEST_GESTURE_PASSWORD);
                } else {
                    // Turning the switch off stores "", which initUI reads back as off.
                    SharePreferecnceUtils.setGesturelockview("");
                }
                break;
            case R.id.rl_modify_password://修改密码
                startActivity(new Intent(this, MyMotifyPsdActivity.class));
                break;
            case R.id.tv_login_out://退出登录
                LoginOutDialogFragment loginOutDialogFragment = new LoginOutDialogFragment();
                loginOutDialogFragment.setLoginOutListener(new LoginOutDialogFragment.LoginOutListener() {
                    @Override
                    public void onLoginOutComplete() {
                        // The progress dialog opens before the request, and both callbacks close
                        // it.
                        showDialog();
                        getLogoutUser();
                    }
                });
                loginOutDialogFragment.show(getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * 退出登录
     */
    private void getLogoutUser() {
        // Sends the stored token and user id; the outcome arrives in one of the two callbacks
        // below.
        HttpReqManager.createService(RequestServices.class)
                .postLogoutUser(SharePreferecnceUtils.getShareToken(), SharePreferecnceUtils.getShareUserid())
                .enqueue(new BaseCallback<ServerRequestResult>() {
                    @Override
                    public void onSuccess(int code, Response<ServerRequestResult> response) {
                        dismissDialog();
                        if (mContext != null) {
                            // Clears the login flag before switching screens.
                            SharePreferecnceUtils.setLoginState(false);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // Closes every open screen, this one included, before the login.
                            LockSmithApplication.getInstance().finishActivity();
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        dismissDialog();
                        // Shows the server's message when there is one, otherwise the generic
                        // network error.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUI.showShort(msg);
                        } else {
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GESTURE_PASSWORD) {
            // Any result but 12 unchecks the switch; for example, leaving with Back gives
            // RESULT_CANCELED (0) and the switch turns off. setChecked fires no click, so nothing
            // is written to preferences here.
            mSwitch_gesture.setChecked(resultCode == RESULT_GESTURE_PASSWORD_SET);
        }
    }
}
