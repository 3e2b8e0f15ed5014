/*
 * Shows the privacy-agreement screen with styled prompt text. Agreeing records the confirmation,
 * requests location permissions, and, whatever the answer, opens the main, gesture-login or login
 * screen from the saved login state and gesture password, then closes. Disagreeing closes the
 * screen, and the back key is ignored.
 */
package com.quavidex.locksmith.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.utils.SetPromptInstance;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * @Description: 隐私协议首次授权
 */
public class PermissionInstructionActivity extends BaseActivity {


    @BindView(R.id.tv_readandagree) TextView tvReadAndAgree;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PermissionInstructionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_permission_instruction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the prompt is styled; StatusBarLightMode comes from BaseActivity.
        StatusBarLightMode(this);
        String please_read_and_agree = mContext.getString(R.string.please_read_and_agree);

        // isChinese chooses which of the two fixed sets of numeric arguments setPrompt gets for
        // the same string resource.
        if (LockSmithApplication.getInstance().isChinese()) {
            SetPromptInstance.getInstance(this).setPrompt(tvReadAndAgree, 16, 22, 24, 30, please_read_and_agree, true);

        } else {
            SetPromptInstance.getInstance(this).setPrompt(tvReadAndAgree, 59, 75, 78, 94, please_read_and_agree, true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_agree, R.id.tv_disagree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree: {
                // The confirmation is saved before the permission result arrives, so it is stored
                // even if the user denies.
                SharePreferecnceUtils.setPermissionConfirm();
                getPremission();

            }
            break;
            case R.id.tv_disagree: {
                finish();

            }
            break;
        }
    }


    /**
     * RxPermissions emits a single true only when both location permissions are granted.
     */
    private void getPremission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        //一直登录，没有切换账号，直接跳转主页面
                        boolean loginState = SharePreferecnceUtils.getLoginState();
                        String gesturelockview = SharePreferecnceUtils.getGesturelockview();//判断手势密码
                        // Logged in with no gesture password goes to MainActivity, logged in with
                        // one goes to GestureLoginActivity, and not logged in goes to
                        // LoginActivity.
                        if (loginState && TextUtils.isEmpty(gesturelockview)) {
                            startActivity(new Intent(mContext, MainActivity.class));
                        } else if (loginState && !TextUtils.isEmpty(gesturelockview)) {
                            startActivity(new Intent(mContext, GestureLoginActivity.class));
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                        finish();
                        // The missing-permission toast is shown after navigation and finish, so a
                        // denial does not block entry.
                        if (!aBoolean) {//单个用户权限取消
                            ToastUI.showShort(R.string.local_lack);
                        }
                    }
                });

    }

    /**
     * Empty on purpose so the screen can only be left through the agree or disagree buttons.
     */
    @Override
    public void onBackPressed() {
        //屏蔽回退键
    }
}
