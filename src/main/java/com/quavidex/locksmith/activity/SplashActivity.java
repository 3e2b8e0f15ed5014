/*
 * Startup screen that decides where the app goes next. onCreate starts the BLE service and the
 * DeviceManager singleton. In onStart, users who have not yet confirmed the permission notice are
 * sent to PermissionInstructionActivity; all others get a delayed message, which onStop cancels.
 * When the message arrives, location permissions are requested, and the result decides between the
 * main, gesture-login and login screens.
 */
package com.quavidex.locksmith.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.manager.DeviceManager;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private final int MSG_START_MAIN =  101;
    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean permissionConfirm = SharePreferecnceUtils.getPermissionConfirm();
        if (permissionConfirm) {
            // Waits 1.5 s. Leaving the screen before then cancels the message in onStop, and
            // onStart posts it again when the user comes back.
            mHandler.sendEmptyMessageDelayed(MSG_START_MAIN,1500);
        }else {
            startActivity(new Intent(mContext,PermissionInstructionActivity.class));
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeMessages(MSG_START_MAIN);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_START_MAIN:
                    Log.e(TAG, "MSG_START_MAIN");
                    getPremission();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The system sets this flag when an existing task is brought to the front; this second
        // splash instance is closed so the running screens show instead, and initialization is
        // skipped.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        LockSmithApplication.getInstance().initBleService();
        DeviceManager.getInstance();

    }
    /**
     * Back does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {}

    private void getPremission() {
        //申请位置权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e(TAG, "aBoolean: " + aBoolean);
                        boolean loginState = SharePreferecnceUtils.getLoginState();
                        String gesturelockview = SharePreferecnceUtils.getGesturelockview();
                        // Logged in with no saved gesture goes to the main screen, logged in with
                        // one goes to gesture login, and anything else goes to login.
                        if (loginState && TextUtils.isEmpty(gesturelockview)) {//登陆-没有密码
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        }else  if (loginState && !TextUtils.isEmpty(gesturelockview)) {//登陆-有密码
                            startActivity(new Intent(SplashActivity.this, GestureLoginActivity.class));
                        } else{//未登录
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        }
                        finish();
                        if (!aBoolean) {
                            ToastUI.showShort(R.string.local_lack);
                        }
                    }
                });

    }
}
