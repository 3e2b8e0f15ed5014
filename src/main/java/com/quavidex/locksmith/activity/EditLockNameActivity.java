/*
 * Lets the user rename a device passed in as a DeviceBean under the "device_bean" extra. The
 * activity watches its own text field: the delete icon and the white "complete" colour appear only
 * while the text is non-empty and differs from the original name. Tapping complete under the same
 * condition sends a rename request. On success the new name is returned as the KEY_LOCK_NAME
 * result, the activity finishes and "update.key.ui" is posted on EventBus. A failure only shows a
 * toast and leaves the screen open.
 */
package com.quavidex.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class EditLockNameActivity extends BaseActivity implements TextWatcher {
    /**
     * Log tag used by logShow.
     */
    private static final String TAG = EditLockNameActivity.class.getSimpleName().toString();
    @BindView(R.id.tv_base_right)
    TextView tvRight;
    @BindView(R.id.tv_base_left)
    TextView tvLeft;
    @BindView(R.id.tv_base_title)
    TextView tvTitle;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.et_lock_name)
    EditText etLockName;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    /**
     * The original name, compared against the current text in both onTextChanged and the complete
     * click.
     */
    private String name;
    private String deviceCode;
    private DeviceBean deviceBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_lock_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras holding a DeviceBean under "device_bean".
        deviceBean = (DeviceBean) getIntent().getExtras().get("device_bean");
        name = deviceBean.getDeviceName();
        deviceCode = deviceBean.getDeviceCode();
        initUI();
    }

    private void initUI() {
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        tvLeft.setText(R.string.cancel);
        tvRight.setText(R.string.complete);
        tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
        etLockName.setText(name);
        tvTitle.setText(R.string.edit_lock_name);
        // The watcher is added after the prefill, so setting the original name does not run
        // onTextChanged.
        etLockName.addTextChangedListener(this);
    }

    @OnClick({R.id.img_delete, R.id.rl_base_right, R.id.rl_base_left})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.img_delete:
                // Clearing the text runs onTextChanged, which sets the icon to GONE, and the next
                // line then leaves it INVISIBLE.
                etLockName.setText("");
                imgDelete.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_base_right:
                String newName = etLockName.getText().toString();
                // Uses the same rule as the button colour: with name "Door", the texts "" and
                // "Door" send nothing, while "Gate" sends a request.
                if (newName.length() != 0 && !newName.equals(name)) {
                    getModifyName(deviceCode);
                }
                break;
            case R.id.rl_base_left:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty or unchanged text hides the icon and dims the complete label.
        if (!TextUtils.isEmpty(s.toString()) && !name.equals(s.toString())) {
            imgDelete.setVisibility(View.VISIBLE);
            tvRight.setTextColor(getResources().getColor(R.color.white));
        } else {
            imgDelete.setVisibility(View.GONE);
            tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 修改钥匙名称
     *
     * @param deviceCode 设备code
     */
    private void getModifyName(String deviceCode) {
        showDialog();
        // The id sent with the request is the stored mobile value.
        String userId = SharePreferecnceUtils.getShareMobile();
        RequestServices services = HttpReqManager.createService(RequestServices.class);
        // Colons are stripped from the code, so "AA:BB" is sent as "AABB", and the name is read
        // from the field at send time.
        Call<ResponseBody> responseBodyCall = services.postModifyDeviceName(userId, deviceCode.replace(":", ""), etLockName.getText().toString());
        responseBodyCall.enqueue(getModifyNameBackcall());
    }

    @NonNull
    private BaseCallResultback getModifyNameBackcall() {
        return new BaseCallResultback() {
            @Override
            public void onSuccess(String code, String resultStr) {
                logShow("getModifyName  result==" + resultStr);
                dismissDialog();
                Intent intent = new Intent();
                // The field is read again when the reply arrives, and the caller gets it through
                // onActivityResult.
                intent.putExtra(Constants.KEY_LOCK_NAME, etLockName.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                // Posted after finish so other screens holding this key can refresh.
                EventBus.getDefault().post(new EventBusMessage("update.key.ui"));
                ToastUI.showShort(R.string.edit_lock_name_succeed);
            }

            @Override
            public void onFail(String error, String message) {
                dismissDialog();
                if (!TextUtils.isEmpty(message)) {
                    // A server message is preferred; an empty one falls back to the network error
                    // text.
                    ToastUI.showShort(message);
                } else {
                    //连接超时网络错误
                    ToastUI.showShort(R.string.network_error);
                }
            }
        };
    }

    /**
     * Logs at error level under TAG.
     */
    private void logShow(String text) {
        Log.e(TAG, text);
    }
}
