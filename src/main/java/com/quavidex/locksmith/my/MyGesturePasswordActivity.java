/*
 * Lets the user set a gesture password by drawing the same pattern twice. The first valid drawing
 * is kept in lastResult and shown in the thumbnail, and index moves from 0 to 1. The second
 * drawing must equal the first; on a match the pattern is saved through SharePreferecnceUtils,
 * RESULT_GESTURE_PASSWORD_SET is returned and the screen closes. A mismatch reveals the right
 * title-bar control, which resets to the first step, and error feedback is cleared after a delay
 * through mHandler.
 */
package com.quavidex.locksmith.my;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.wangnan.library.GestureLockThumbnailView;
import com.wangnan.library.GestureLockView;
import com.wangnan.library.listener.OnGestureLockListener;
import com.wangnan.library.painter.AliPayPainter;

import org.greenrobot.eventbus.EventBus;

public class MyGesturePasswordActivity extends BaseActivity implements OnGestureLockListener {

    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.tv_base_left)
    TextView mTv_base_left;
    @BindView(R.id.tv_base_right)
    TextView mTv_base_right;
    @BindView(R.id.img_base_left)
    ImageView mImg_base_left;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.gltv)
    GestureLockThumbnailView mGestureLockThumbnailView;
    @BindView(R.id.glv)
    GestureLockView mGestureLockView;
    @BindView(R.id.tv_prompt)
    TextView mTv_prompt;
    public static final String TAG = MyGesturePasswordActivity.class
            .getSimpleName().toString();
    /**
     * Holds the first accepted pattern, which the second drawing is compared against.
     */
    private String lastResult;
    /**
     * Becomes true after a mismatched second drawing; the right control resets only while it is
     * set.
     */
    private boolean isAgainSet = false;
    /**
     * Is 0 while waiting for the first drawing and 1 while waiting for the confirmation.
     */
    private int index = 0;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check covers a run after the views were unbound.
            if (mGestureLockView != null)
                mGestureLockView.clearView();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_my_gesture_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        // This delayed post uses its own Handler, so onDestroy clearing mHandler does not cancel
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventBusMessage(Constants.MSG_MY_GESTUREPASSWORD_ONCREATE_SUCCEED));
            }
        }, 1000);
    }

    private void initUI() {
        mImg_base_left.setImageResource(R.mipmap.backward_ic);
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        mTv_base_title.setText(R.string.my_gesture_password_title);
        mTv_base_left.setText(R.string.setting);
        mTv_base_right.setText(R.string.my_gesture_password_drawgestureview_againsetting);
        // Stays hidden until a confirmation fails.
        mTv_base_right.setVisibility(View.INVISIBLE);

        mGestureLockView.setPainter(new AliPayPainter());
        mGestureLockView.setGestureLockListener(this);
    }

    @OnClick({R.id.rl_base_left, R.id.rl_base_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.rl_base_right:
                // Returns to the first step. lastResult keeps its old value until the next valid
                // first drawing overwrites it.
                if (isAgainSet) {
                    isAgainSet = false;
                    mTv_base_right.setVisibility(View.INVISIBLE);
                    mTv_prompt.setText(R.string.my_gesture_password_drawgestureview);
                    mTv_prompt.setTextColor(ContextCompat.getColor(this, R.color.gesture_true));
                    mGestureLockThumbnailView.restoreInitViewStatus();
                    index = 0;
                }
                break;
        }
    }

    @Override
    public void onStarted() {
        Log.e(TAG, "onStarted");

        //单个手势操作的回调 根据index设置对应的文本
        if (index == 0) {
            mTv_prompt.setText(R.string.my_gesture_password_drawgestureview);
            mTv_prompt.setTextColor(ContextCompat.getColor(this, R.color.gesture_true));
        } else if (index == 1) {
            mTv_prompt.setText(R.string.my_gesture_password_drawgestureview_again);
            mTv_prompt.setTextColor(ContextCompat.getColor(this, R.color.gesture_true));
        }
    }

    @Override
    public void onProgress(String progress) {
        Log.e(TAG, "progress");
    }

    @Override
    public void onComplete(String lastResult) {
        Log.e(TAG, "onComplete");

        //手势结束 回调 result：用户手势密码
        if (TextUtils.isEmpty(lastResult) || lastResult.length() <= 3) {
            //至少连接四个手势点
            mTv_prompt.setText(R.string.my_gesture_password_drawgestureview_atleastfour);
            mTv_prompt.setTextColor(ContextCompat.getColor(this, R.color.gesture_false));
            // Per the note above, a result of three characters or fewer means fewer than four
            // points, for example "012".
            mGestureLockView.showErrorStatus(400);
            // Removing the pending clear first means only the latest error schedules one, 500 ms
            // after it shows.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 500);
        } else if (index == 0) {
            //首次 记录手势密码
            index++;
            // The parameter shadows the field, so this.lastResult is needed to store it.
            this.lastResult = lastResult;
            mTv_prompt.setText(R.string.my_gesture_password_drawgestureview_again);
            mTv_prompt.setTextColor(ContextCompat.getColor(this, R.color.gesture_true));
            mGestureLockThumbnailView.setThumbnailView(lastResult, ContextCompat.getColor(this, R.color.maincolor));
            mGestureLockView.clearView();
        } else {
            if (lastResult.equals(this.lastResult)) {
                //二次 最后确认设置
                SharePreferecnceUtils.setGesturelockview(this.lastResult);
                // The result code is set before finish so the calling screen receives it.
                setResult(MySettingActivity.RESULT_GESTURE_PASSWORD_SET);
                finish();
                ToastUI.showShort(R.string.setting_succeed);
            } else {
                //二次手势错误
                isAgainSet = true;
                mTv_base_right.setVisibility(View.VISIBLE);
                mTv_prompt.setText(R.string.my_gesture_password_drawgestureview_lasterror);
                mTv_prompt.setTextColor(ContextCompat.getColor(this, R.color.gesture_false));
                mGestureLockView.showErrorStatus(400);
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 500);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending view clear so it cannot run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
