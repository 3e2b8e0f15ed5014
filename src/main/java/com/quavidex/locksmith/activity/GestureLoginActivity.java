/*
 * Checks a drawn gesture against the saved pattern and counts down the remaining tries kept
 * through SharePreferecnceUtils. A match resets the count to 5 and opens MainActivity; a miss
 * lowers it by one, shows the count in the gesture_false color and clears the drawing 500 ms later
 * through mHandler. When the count reaches zero, or the forget-gesture dialog reports logout,
 * loginAgain sends the user to LoginActivity. Pending clears are dropped in onDestroy.
 */
package com.quavidex.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.dialog.ForgetGesturePassworFragment;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.wangnan.library.GestureLockView;
import com.wangnan.library.listener.OnGestureLockListener;
import com.wangnan.library.painter.AliPayPainter;

/**
 * 手势登录：画出保存的手势进入主页，错误次数用完或忘记手势后重新登录
 */
public class GestureLoginActivity extends BaseActivity implements OnGestureLockListener, View.OnClickListener {

    private static final String TAG = GestureLoginActivity.class.getSimpleName();

    private GestureLockView mGestureLockView;
    private TextView mTv_prompt;
    /**
     * Created while the activity is built, so mRunnable runs on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Clears the drawn error pattern after the delay, as on the gesture setting screen.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGestureLockView != null)
                mGestureLockView.clearView();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_gesture_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        findViewById(R.id.title_bar).setPadding(0, createStatusView(this), 0, 0);
        // INVISIBLE rather than GONE keeps the left item's space, so the title does not shift.
        findViewById(R.id.rl_base_left).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_base_title)).setText(R.string.my_gesture_password_title);

        mTv_prompt = (TextView) findViewById(R.id.tv_prompt);
        mGestureLockView = (GestureLockView) findViewById(R.id.glv);
        mGestureLockView.setPainter(new AliPayPainter());
        // The activity receives onStarted, onProgress and onComplete for each drawn gesture.
        mGestureLockView.setGestureLockListener(this);
        findViewById(R.id.tv_forget_gesture).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_gesture://忘记手势密码
                ForgetGesturePassworFragment fragment = new ForgetGesturePassworFragment();
                // Logging out from the dialog leads to the same reset as running out of tries.
                fragment.setLoginOutListener(new ForgetGesturePassworFragment.LoginOutListener() {
                    @Override
                    public void onLoginOutComplete() {
                        loginAgain();
                    }
                });
                fragment.show(getSupportFragmentManager(), "");
                break;
        }
    }

    @Override
    public void onStarted() {
        Log.e(TAG, "onStarted");
    }

    @Override
    public void onProgress(String progress) {
        Log.e(TAG, "progress");
    }

    @Override
    public void onComplete(String result) {
        Log.e(TAG, "onComplete");
        // A null result counts as a miss.
        if (result != null && result.equals(SharePreferecnceUtils.getGesturelockview())) {
            //手势正确，重置剩余次数
            SharePreferecnceUtils.setGesturelockviewTime(5);
            startActivity(new Intent(mContext, MainActivity.class));
            // finish removes this screen, so back from MainActivity does not return here.
            finish();
            return;
        }
        //手势错误，剩余次数减一
        int time = SharePreferecnceUtils.getGesturelockviewTime() - 1;
        SharePreferecnceUtils.setGesturelockviewTime(time);
        // The <= test also covers a count that was already zero or below.
        if (time <= 0) {
            ToastUI.showShort(R.string.gesture_login_no_more_tries);
            loginAgain();
            return;
        }
        mTv_prompt.setText(getString(R.string.gesture_login_error, time));
        mTv_prompt.setTextColor(ContextCompat.getColor(this, R.color.gesture_false));
        mGestureLockView.showErrorStatus(400);
        // Removing a pending clear first means a quick second miss restarts the 500 ms delay
        // rather than having its error drawing cleared early.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 500);
    }

    /**
     * Ends the session: the pattern is cleared, the tries start again at 5 for the next pattern,
     * and the user logs in with the password.
     */
    private void loginAgain() {
        SharePreferecnceUtils.setGesturelockview("");
        SharePreferecnceUtils.setGesturelockviewTime(5);
        SharePreferecnceUtils.setLoginState(false);
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending clear so mRunnable cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
