/*
 * Shows the result of a scanned code and lets the user add that device to their account. The
 * launching intent's SCANNER_RESULT text is split on "-" into a device code and a device type,
 * which are kept in fields for the later add request. The server is then asked whether the code is
 * already bound, and its JSON reply decides which of two panels is visible. A failed or unreadable
 * reply shows mLl_default instead, and tv_neterror repeats the same query. tv_done posts the add
 * request, and on success a dialog finishes the activity and posts "device.add.succeed" on the
 * default EventBus.
 */
package com.quavidex.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.bean.ServerRequestResult;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.dialog.RegisterSucceedDialogFragment;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 扫一扫》》功能
 */
public class DeviceIsBindActivity extends BaseActivity {
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.tv_base_left)
    TextView mTv_base_left;
    @BindView(R.id.ll_bindissucceed)
    LinearLayout mLl_bindissucceed;
    @BindView(R.id.ll_bindisno)
    LinearLayout mLl_bindisno;
    @BindView(R.id.tv_mac)
    TextView mTv_mac;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.img_base_left)
    ImageView mImg_base_left;
    @BindView(R.id.ll_default)
    LinearLayout mLl_default;
    /**
     * Both stay empty unless initData finds exactly two parts, and the tv_done and tv_neterror
     * handlers then send these empty values.
     */
    private String deviceType = "";
    private String deviceCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used straight after super.onCreate, so the base class must have set
        // the layout and bound the fields by then.
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        initUI();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String result = intent.getStringExtra(Constants.SCANNER_RESULT);
        // split drops trailing empty parts, so "X1-2" gives code "X1" and type "2", while "X1",
        // "X1-" or "X1-2-3" fail the length check and leave the screen without a request or a
        // progress dialog.
        String[] split = result.split("-");
        if (split.length == 2) {
            deviceCode = split[0];
            deviceType = split[1];
            // Only the code part is shown, formatted into the device_mac_number string.
            mTv_mac.setText(getString(R.string.device_mac_number, split[0]));
            // The progress dialog opened here is closed by both callbacks in getDeviceCall.
            showDialog();
            getDeviceIsBind(deviceCode);
        }
    }

    private void initUI() {
        mTv_base_title.setText(R.string.deviceisbindactivity_title);
        String stringExtra = getIntent().getStringExtra(Constants.SCANNER_LEFT);
        // Falls back to the homepage label when the extra is missing or empty.
        if (TextUtils.isEmpty(stringExtra)) {
            mTv_base_left.setText(R.string.mainactivity_homepage);
        } else {
            mTv_base_left.setText(stringExtra);
        }
        mImg_base_left.setImageResource(R.mipmap.backward_ic);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_device_is_bind;
    }

    @OnClick({R.id.rl_base_left, R.id.tv_done, R.id.tv_neterror})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
                // Relies on deviceCode and deviceType set by initData.
                showDialog();
                getDeviceAdd(deviceCode, deviceType);
                break;
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.tv_neterror:
                // The error panel is hidden before retrying; a failure in getDeviceCall shows it
                // again.
                mLl_default.setVisibility(View.GONE);
                showDialog();
                getDeviceIsBind(deviceCode);
                break;
        }
    }

    /**
     * 添加设备
     */

    private void getDeviceAdd(String deviceCode, String deviceType) {
        // The stored user id is the owner the device is added to.
        String userId = SharePreferecnceUtils.getShareUserid();
        RequestServices services = HttpReqManager.createService(RequestServices.class);
        Call<ServerRequestResult> call = services.postDeviceAdd(userId, deviceCode, deviceType);
        call.enqueue(new BaseCallback<ServerRequestResult>() {

            @Override
            public void onSuccess(int statusCode, Response<ServerRequestResult> response) {
                dismissDialog();
                RegisterSucceedDialogFragment dialogFragment = new RegisterSucceedDialogFragment();
                dialogFragment.setTextView(R.string.deviceadd_succeed1);
                // The finish and the event wait until the user completes the dialog, not until the
                // request returns.
                dialogFragment.setListener(new RegisterSucceedDialogFragment.Listener() {
                    @Override
                    public void onComplete() {
                        DeviceIsBindActivity.this.finish();
                        // The activity finishes before the event is posted; subscribers only get
                        // the message text "device.add.succeed".
                        EventBus.getDefault().post(new EventBusMessage("device.add.succeed"));
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "");
            }

            @Override
            public void onFail(int statusCode, String message) {
                dismissDialog();
                // A server message is preferred; an empty one falls back to the generic network
                // error text.
                if (!TextUtils.isEmpty(message)) {
                    ToastUI.showShort(message);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
            }

        });

    }

    /**
     * 查询钥匙是否已绑定
     *
     * @param deviceCode 关于设备的唯一标记deviceCode
     */
    private void getDeviceIsBind(String deviceCode) {

        RequestServices services = HttpReqManager.createService(RequestServices.class);
        // The reply is taken as a raw body so getDeviceCall can parse it itself.
        Call<ResponseBody> call = services.postDeviceIsBind(deviceCode);
        getDeviceCall(call);
    }

    /**
     * Expects a body shaped like {"content":{"isBind":...}}, and getString turns a numeric 1 into
     * "1" as well.
     */
    private void getDeviceCall(Call<ResponseBody> call) {
        call.enqueue(new BaseCallResultback() {
            @Override
            public void onSuccess(String code, String resultStr) {
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("content");
                    String isBind = jsonObject2.getString("isBind");
                    // isBind "1" shows mLl_bindisno; any other value, such as "0", shows
                    // mLl_bindissucceed.
                    if ("1".equals(isBind)) {
                        //钥匙已绑定
                        mLl_bindissucceed.setVisibility(View.INVISIBLE);
                        mLl_bindisno.setVisibility(View.VISIBLE);
                    } else {
                        mLl_bindissucceed.setVisibility(View.VISIBLE);
                        mLl_bindisno.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mLl_default.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String eror, String msg) {
                dismissDialog();
                // The retry panel is shown before the toast, so tv_neterror can repeat the query.
                mLl_default.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUI.showShort(msg);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        });
    }
}
