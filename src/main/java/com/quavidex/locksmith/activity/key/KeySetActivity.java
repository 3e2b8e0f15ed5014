/*
 * Shows a device's name on a settings screen and saves a changed name to the server. initUI reads
 * the DeviceBean from the "device_bean" extra and fills tvLockname. Tapping the name row opens
 * EditLockNameActivity with request code KEY_LOCK_NAME, and onActivityResult writes the returned
 * name into tvLockname and toggles Save. Save calls getModifyName; on success its callback
 * finishes the activity and posts "update.key.ui" on EventBus, and on failure it shows a toast.
 * deviceBean keeps the stored name as the baseline, while tvLockname holds the pending one.
 */
package com.quavidex.locksmith.activity.key;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.quavidex.locksmith.activity.EditLockNameActivity;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;

import org.greenrobot.eventbus.EventBus;

public class KeySetActivity extends BaseActivity {
    private static final String TAG = KeySetActivity.class.getSimpleName().toString();

    @Override
    protected int getContentView() {
        // Shares activity_key_detail with KeyTemporaryActivity; this screen makes only the lay_set
        // section visible, in initUI.
        return R.layout.activity_key_detail;
    }

    @BindView(R.id.lay_set)
    LinearLayout laySet;
    @BindView(R.id.tv_lock_name)
    TextView tvLockname;
    @BindView(R.id.tv_base_title)
    TextView tvTitle;
    @BindView(R.id.tv_base_left)
    TextView tvLeft;
    @BindView(R.id.tv_base_right)
    TextView tvRight;
    @BindView(R.id.img_base_left)
    ImageView imgLeft;
    @BindView(R.id.img_base_right)
    ImageView mImg_base_right;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;

    /**
     * Device passed in by the caller; its name decides whether Save sends anything, and its code
     * identifies the device in the rename request.
     */
    private DeviceBean deviceBean;

    /**
     * Request code for EditLockNameActivity, matched again in onActivityResult.
     */
    public static final int KEY_LOCK_NAME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        // Pads the title bar down by the value createStatusView(this) returns.
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        imgLeft.setImageResource(R.mipmap.backward_ic);
        tvLeft.setText(R.string.mainactivity_key);
        mImg_base_right.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // Read once here and never reassigned, so every later comparison uses the name the screen
        // opened with.
        deviceBean = (DeviceBean) bundle.get("device_bean");
        tvTitle.setText(R.string.mysetting_title);
        tvRight.setText(R.string.save);
        tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
        // Save starts greyed and disabled until onActivityResult sees a name that differs from the
        // stored one.
        tvRight.setEnabled(false);
        laySet.setVisibility(View.VISIBLE);


        tvLockname.setText(deviceBean.getDeviceName());

    }


    @OnClick({R.id.rl_base_left, R.id.rl_base_right, R.id.lay_lock_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.rl_base_right:
                // The click is bound to rl_base_right rather than tvRight, so this comparison, not
                // tvRight's enabled state, decides whether a request is sent.
                if (!tvLockname.getText().toString().equals(deviceBean.getDeviceName())) {
                    // The device code is sent without colons, e.g. AA:BB:CC becomes AABBCC.
                    getModifyName(deviceBean.getDeviceCode().replace(":", ""));
                }

                break;
            case R.id.lay_lock_name:  //编辑锁名
                Intent intent = new Intent(this, EditLockNameActivity.class);
                // Passes the name currently shown, not the stored one, so a second edit starts
                // from the pending value.
                intent.putExtra(Constants.KEY_LOCK_NAME, tvLockname.getText().toString());
                startActivityForResult(intent, KEY_LOCK_NAME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity can return with no Intent; nothing changes then.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case KEY_LOCK_NAME:
                String lockName = data.getStringExtra(Constants.KEY_LOCK_NAME);
                // The label always shows the returned name. Only a name different from the stored
                // one enables Save; returning the stored name disables it again.
                tvLockname.setText(lockName);
                if (!lockName.equals(deviceBean.getDeviceName())) {
                    tvRight.setEnabled(true);
                    tvRight.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvRight.setEnabled(false);
                    tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
                }
                break;
        }
    }

    private void getModifyName(String deviceCode) {
        // Both callback branches dismiss this dialog.
        showDialog();
        // The logged-in user's mobile number, read from shared preferences, goes with the request
        // as its first argument.
        String phone = SharePreferecnceUtils.getShareMobile();
        // The new name is read from tvLockname at send time; enqueue runs the request
        // asynchronously and reports back through getModifyNameBackcall.
        HttpReqManager.createService(RequestServices.class).postModifyDeviceName(
                phone, deviceCode, tvLockname.getText().toString()).enqueue(getModifyNameBackcall());
    }

    @NonNull
    private BaseCallResultback getModifyNameBackcall() {
        return new BaseCallResultback() {
            @Override
            public void onSuccess(String code, String content) {
                logShow("getModifyName  result==" + content);

                dismissDialog();
                // The activity finishes before the EventBus post, and subscribers to
                // "update.key.ui" still receive the event.
                finish();
                EventBus.getDefault().post(new EventBusMessage("update.key.ui"));
            }

            @Override
            public void onFail(String code, String errMsg) {
                dismissDialog();
                // Shows the server's message when there is one, otherwise a generic network error;
                // the screen stays open so the user can retry.
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUI.showShort(errMsg);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        };
    }

    private void logShow(String shw) {
        Log.e(TAG, shw);
    }

}
