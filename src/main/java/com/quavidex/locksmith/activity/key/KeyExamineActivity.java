/*
 * Shows the details of a key from the DeviceBean passed in the "device_bean" extra, then asks the
 * server for fresh details and redraws the screen with them. initData fills the text views from
 * whichever bean is current. getDate calls initData again after a reply with ret 0 and content,
 * and that reply replaces the bean. The left title label depends on the MSG_ISFROMPEOPLEMANGER
 * extra, and tapping the unlock count row opens HistoryActivity for the device.
 */
package com.quavidex.locksmith.activity.key;

import android.content.Intent;
import android.os.Bundle;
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
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.bean.KeyDetail;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.home.HistoryActivity;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KeyExamineActivity extends BaseActivity {

    private static final String TAG = KeyExamineActivity.class.getSimpleName().toString();

    @BindView(R.id.img_base_left)
    ImageView imgLeft;

    @BindView(R.id.tv_base_left)
    TextView tvLeft;

    @BindView(R.id.layout_key_detail)
    LinearLayout layKeyDetail;

    @BindView(R.id.tv_base_title)
    TextView tvTitle;

    @BindView(R.id.img_base_right)
    ImageView mImg_base_right;

    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;

    @BindView(R.id.lay_add_time)
    LinearLayout layAddTime;

    @BindView(R.id.layout_use_period)
    LinearLayout layUsePeriod;

    @BindView(R.id.tv_code)
    TextView tvCode;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_source)
    TextView tvSource;

    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.tv_add_time)
    TextView tvAddTime;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    @BindView(R.id.tv_assign_permissions)
    TextView tvAssignPermissions;

    @BindView(R.id.tv_unlock_count)
    TextView tvUnlockCount;


    /**
     * Starts as the intent's bean and may be replaced by server content; onViewClicked reads
     * whichever bean is current at the time of the click.
     */
    private DeviceBean deviceBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_key_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {

        Intent intent = getIntent();
        // The caller must supply the bean: getDate uses it with no null check, even though
        // initData tests for null.
        deviceBean = (DeviceBean) intent.getExtras().get("device_bean");
        //设置沉浸式
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        imgLeft.setImageResource(R.mipmap.backward_ic);
        // The extra defaults to false when absent, which selects the key label.
        if (intent.getBooleanExtra(Constants.MSG_ISFROMPEOPLEMANGER, false)) {
            tvLeft.setText(R.string.people_manager);
        }else{
            tvLeft.setText(R.string.mainactivity_key);
        }
        mImg_base_right.setVisibility(View.GONE);
        tvTitle.setText(R.string.key_detail);

        layKeyDetail.setVisibility(View.VISIBLE);
        // initData runs first, so the passed-in bean shows at once while the request is pending; a
        // successful reply then redraws the screen.
        initData();
        getDate();

    }

    private void initData() {

        if (deviceBean != null){
            tvName.setText(deviceBean.getDeviceName());
            // Colons are removed for display, so "AA:BB" shows as "AABB".
            tvCode.setText(deviceBean.getDeviceCode().replace(":", ""));
            tvSource.setText(deviceBean.getAuthMobile());
            // Only type 1 sets tvType; other types leave whatever text the view already holds.
            if (deviceBean.getDeviceType()==1){
                tvType.setText(getResources().getString(R.string.authorization_door_lock));

            }
            // Formats with a four-digit year, dot-separated date and 24-hour time, in the device's
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            // The add, begin and end values are read as milliseconds since the epoch, as the Date
            // constructor expects.
            Date addDate = new Date(deviceBean.getAddTime());
            Date date_start = new Date(deviceBean.getBeginTime().longValue());
            Date date_end = new Date(deviceBean.getEndTime().longValue());
            String startTime = sdf.format(date_start);
            String endTime = sdf.format(date_end);
            String addTime = sdf.format(addDate);
            tvAddTime.setText(addTime);
            // A permanent value of 0 shows start and end on two lines, and any other value shows
            // the permanent string; both times are formatted in either case.
            if (deviceBean.getPermanent() == 0) {
                tvStartTime.setText(startTime+"\n"+endTime);
            }else{
                tvStartTime.setText(getResources().getString(R.string.authorization_permanent));
            }
            // An authorization value of 0 shows "no", and any other value shows "yes".
            if(deviceBean.getAuthorization()==0){
                tvAssignPermissions.setText(getResources().getString(R.string.no));
            }else{
                tvAssignPermissions.setText(getResources().getString(R.string.yes));
            }
            // Concatenating with "" turns the count into a String; TextView.setText with a bare
            // int would treat it as a string resource id.
            tvUnlockCount.setText(""+deviceBean.getOperCount());
            // A roleType of 1 hides the use period row, and any other value hides the add time
            // row. Neither row is ever made visible again, so a redraw with a different roleType
            // leaves both hidden.
            if (deviceBean.getRoleType() == 1) {
                layUsePeriod.setVisibility(View.GONE);
            } else {
                layAddTime.setVisibility(View.GONE);
            }
        }
    }

    private void getDate() {
        showDialog();
        String phone = SharePreferecnceUtils.getShareMobile();
        RequestServices rsService = HttpReqManager.createService(RequestServices.class);
        Log.e(TAG, "initData:shareMobile:"+phone+",deviceBean.getDeviceCode:"+deviceBean.getDeviceCode());
        // Sends the device code without colons, keyed to the phone number stored in shared
        // preferences.
        rsService.getKeyDetail(phone, deviceBean.getDeviceCode().replace(":", ""))
                .enqueue(new BaseCallResultback() {
            @Override
            public void onSuccess(String code, String result) {
                Log.e(TAG, "result:" + result);
                dismissDialog();
                // Gson maps the reply into KeyDetail, whose content holds the replacement
                // DeviceBean.
                KeyDetail keyDetail = new Gson().fromJson(result, KeyDetail.class);
                // Only ret 0 with content replaces the bean and redraws. Other replies leave the
                // screen and the bean as they were.
                if (keyDetail.getRet() == 0 && keyDetail.getContent() != null) {
                    deviceBean = keyDetail.getContent();
                    initData();
                }
            }
            @Override
            public void onFail(String code, String message) {
                // Shows the server's message when it is non-empty, and the network error string
                // otherwise; the screen keeps the bean's data.
                dismissDialog();
                if (!TextUtils.isEmpty(message)) {
                    ToastUI.showShort(message);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        });

    }


    @OnClick({R.id.rl_base_left, R.id.lay_unlock_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.lay_unlock_count:
                Intent intent = new Intent(this, HistoryActivity.class);
                // Passes the device code with its colons, unlike the request and the display,
                // which strip them.
                intent.putExtra(Constants.INTENT_MAC, deviceBean.getDeviceCode());
                // The "key_detail" extra carries this screen's localized title string, not any key
                // data.
                intent.putExtra("key_detail",getString(R.string.key_detail));
                startActivity(intent);
                break;

        }
    }
    

    /**
     * Logs at error level under TAG.
     */
    private void logShow(String s) {
        Log.e(TAG, s);
    }
}
