/*
 * Shows a key's settings screen, with the lock name and an auto-lock check box, filled from a
 * DeviceBean that the caller passes in the "device_bean" intent extra. Toggling the check box
 * sends the new auto-lock value to the server. On success the matching device in DeviceManager's
 * shared list takes the new value; on failure the box is flipped back. The isCheckBoxChange flag
 * is shared between the check-box listener and the failure callback so that the flip-back sends no
 * second request. Tapping the name row opens EditLockNameActivity for a result, and a returned
 * name that differs is shown on screen.
 */
package com.quavidex.locksmith.activity.key;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.activity.EditLockNameActivity;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.manager.DeviceManager;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;

import java.util.ArrayList;

public class KeyEditDeviceNameActivity extends BaseActivity {

    private static final String TAG = KeyEditDeviceNameActivity.class.getSimpleName().toString();

    /**
     * Request code for EditLockNameActivity; onActivityResult matches it before it reads the
     * returned name.
     */
    public static final int KEY_LOCK_NAME = 1000;

    @BindView(R.id.img_base_left)
    ImageView imgLeft;

    @BindView(R.id.tv_base_left)
    TextView tvLeft;

    @BindView(R.id.tv_base_right)
    TextView tvRight;

    @BindView(R.id.lay_set)
    LinearLayout laySet;

    @BindView(R.id.tv_base_title)
    TextView tvTitle;

    @BindView(R.id.img_base_right)
    ImageView mImg_base_right;

    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.tv_lock_name)
    TextView mTvLockname;
    @BindView(R.id.img_edit_back)
    ImageView mImg_edit_back;

    @BindView(R.id.cb_autolock)
    CheckBox cb_autolock;
    /**
     * Set once in initUI from the intent extra; the success callback matches devices in the shared
     * list by this bean's device code.
     */
    private DeviceBean deviceBean;
    /**
     * Starts true so that user toggles send a request. onFail sets it false just before it reverts
     * the box, and the listener sets it back to true after skipping that one change.
     */
    private boolean isCheckBoxChange=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_key_edit_device_name;
    }


    private void initUI() {
        mTitle_bar.setPadding(0, createStatusView(this),0 , 0);
        imgLeft.setImageResource(R.mipmap.backward_ic);
        tvLeft.setText(R.string.mainactivity_key);
        mImg_base_right.setVisibility(View.GONE);
        Intent intent = getIntent();
        // The caller must supply the bean under "device_bean": the extras and the bean are
        // dereferenced here and below with no null check.
        deviceBean = (DeviceBean) intent.getExtras().get("device_bean");

        tvTitle.setText(R.string.mysetting_title);

        // The right title text starts dimmed and disabled; onActivityResult makes it white and
        // enables it only when a changed name comes back.
        tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
        tvRight.setEnabled(false);



        laySet.setVisibility(View.VISIBLE);
        mTvLockname.setText(deviceBean.getDeviceName());


        // An autoClose of 0 leaves the box unchecked, and any other value, such as 1, checks it.
        if (deviceBean.getAutoClose()==0){
            cb_autolock.setChecked(false);
        }else {
            cb_autolock.setChecked(true);

        }
        // The listener is attached only after the initial setChecked, so restoring the saved state
        // sends no request.
        cb_autolock. setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e(TAG, "isChecked==" + isChecked);
                // A revert after a failed request must not send another request
                if (isCheckBoxChange) {
                    showDialog();
                    // Checked sends 1 and unchecked sends 0, the same values that initUI reads
                    // back from autoClose.
                    if (isChecked) {
                        getModifyAutoLock(deviceBean.getDeviceCode(), 1);

                    } else {
                        getModifyAutoLock(deviceBean.getDeviceCode(), 0);

                    }
                } else {
                    // This branch absorbs the change made by onFail's revert and restores the
                    // flag, so the next user toggle sends a request again.
                    isCheckBoxChange = true;
                }



            }
        });
    }

    /**
     * rl_base_right is bound here but matches no case below, so a click on it does nothing.
     */
    @OnClick({R.id.rl_base_left, R.id.rl_base_right,  R.id.lay_lock_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.lay_lock_name:
                Intent intent = new Intent(this, EditLockNameActivity.class);
                // The same bean goes to the editor, which returns the new name under
                // Constants.KEY_LOCK_NAME.
                intent.putExtra("device_bean", deviceBean);
                startActivityForResult(intent, KEY_LOCK_NAME);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, as when the editor closes without setting a result intent, leaves the screen
        // unchanged.
        if (data != null){
            if (requestCode == KEY_LOCK_NAME) {
                String name = data.getStringExtra(Constants.KEY_LOCK_NAME);

                // Only a name that differs from the bean's updates the label. deviceBean itself
                // keeps its old name, so every later result is compared against the original.
                if (!name.equals(deviceBean.getDeviceName())) {
                    mTvLockname.setText(name);
                    tvRight.setEnabled(true);
                    tvRight.setTextColor(getResources().getColor(R.color.white));

                }

            }
        }
    }
    /**
     * Colons are stripped from the device code before sending, so "AA:BB" goes out as "AABB". The
     * call is asynchronous, and its callback is built with the value sent.
     */
    private void getModifyAutoLock(String devicecode, final int autolock) {
        showDialog();
        String phone = SharePreferecnceUtils.getShareMobile();
        RequestServices rsService = HttpReqManager.createService(RequestServices.class);
        rsService.editDeviceAutoLock(phone,devicecode.replace(":",""),autolock)
                .enqueue(getModifyAutoLockBackcall(autolock));
    }

    @NonNull
    private BaseCallResultback getModifyAutoLockBackcall(final int autolock) {
        return new BaseCallResultback() {
            @Override
            public void onSuccess(String code, String result) {
                logShow("getModifyName  result==" + result);
                dismissDialog();
                // Updates the shared in-memory device list; the loop changes only the first entry
                // whose device code matches the bean's.
                ArrayList<DeviceBean> appDeviceDatas = DeviceManager.getInstance().getDevices();
                for (int i = 0; i < appDeviceDatas.size(); i++) {
                    if (appDeviceDatas.get(i).getDeviceCode().equals(deviceBean.getDeviceCode())) {
                        appDeviceDatas.get(i).setAutoClose(autolock);
                        break;
                    }
                }
            }

            @Override
            public void onFail(String code, String message) {
                dismissDialog();
                // Shows the server's message when it is non-empty, and the generic network error
                // string otherwise.
                if (!TextUtils.isEmpty(message)) {
                    ToastUI.showShort(message);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
                // The flag must be cleared before setChecked fires the listener; in the reverse
                // order the revert would send a request of its own.
                isCheckBoxChange = false;
                // Restores the opposite state: a failed 0 re-checks the box, and a failed 1
                // unchecks it.
                if (autolock == 0) {
                    cb_autolock.setChecked(true);
                } else {
                    cb_autolock.setChecked(false);
                }
            }
        };
    }

    private void logShow(String s) {
        Log.e(TAG, s);
    }
}
