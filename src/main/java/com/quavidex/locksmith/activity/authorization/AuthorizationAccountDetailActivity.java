/*
 * Shows the details of one device authorization, filling the screen's text views from the
 * mAuthorizationEntity field, which is held by the base class. onCreate sets the title bar first,
 * then the content, and onUpData fills the content again when an "authorize/getDetail" message
 * arrives. The label beside the back button depends on an intent flag, and the back area closes
 * the screen.
 */
package com.quavidex.locksmith.activity.authorization;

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
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.DateTimeUtil;

//账号授权详情
public class AuthorizationAccountDetailActivity extends BaseActivity {

    @BindView(R.id.img_base_left)
    ImageView mImg_base_left;
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.tv_base_left)
    TextView mTv_base_left;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.authorization_name)
    TextView mAuthorizationName;
    @BindView(R.id.authorization_number)
    TextView mAuthorizationNumber;
    @BindView(R.id.authorization_locktype)
    TextView mAuthorizationLocktype;
    @BindView(R.id.authorization_licensed_to)
    TextView mAuthorizationLicensedTo;
    @BindView(R.id.account_detail)
    LinearLayout mAccountDetail;
    @BindView(R.id.authorization_monicker)
    TextView mAuthorizationMonicker;
    @BindView(R.id.authorization_start_time)
    TextView mAuthorizationStartTime;
    @BindView(R.id.authorization_end_date)
    TextView mAuthorizationEndDate;
    @BindView(R.id.authorization_time_permissions)
    TextView mAuthorizationTimePermissions;
    @BindView(R.id.authorization_assign_permissions)
    TextView mAuthorizationAssignPermissions;
    @Override
    protected int getContentView() {
        return R.layout.activity_authorization_account_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initUI();
    }

    /**
     * Does nothing while the entity is null, so a screen opened before the detail arrives stays
     * blank until onUpData calls this again.
     */
    private void initUI() {
        if (mAuthorizationEntity != null) {
            mAuthorizationName.setText(mAuthorizationEntity.getDeviceName());
            mAuthorizationNumber.setText(mAuthorizationEntity.getDeviceCode());
            mAuthorizationEntity.getDeviceType();//设备类型
            // The lock type label is always the fixed door-lock string, whatever the device type
            // is.
            mAuthorizationLocktype.setText(getString(R.string.authorization_door_lock));
            mAuthorizationLicensedTo.setText(mAuthorizationEntity.getMobile());
            mAuthorizationMonicker.setText(mAuthorizationEntity.getFullName());
            String dateTime = DateTimeUtil.formatDateDotTime(mAuthorizationEntity.getBeginTime());
            String endTimer = DateTimeUtil.formatDateDotTime(mAuthorizationEntity.getEndTime());
            // A permanent value of 0 marks a time-limited grant, which shows its formatted begin
            // and end times. Any other value, for example 1, shows "-" for both times and the
            // permanent label below.
            if (mAuthorizationEntity.getPermanent() == 0) {//不是永久时间:0-否;
                mAuthorizationStartTime.setText(dateTime);
                mAuthorizationEndDate.setText(endTimer);
            } else {//永久时间
                mAuthorizationStartTime.setText("-");
                mAuthorizationEndDate.setText("-");
            }
            mAuthorizationTimePermissions.setText(getString(mAuthorizationEntity.getPermanent() == 0 ? R.string.authorization_no_permanent : R.string.authorization_permanent));
            // An authorization value of 0 shows "no"; any other value shows "yes".
            mAuthorizationAssignPermissions.setText(getString(mAuthorizationEntity.getAuthorization() == 0 ? R.string.authorization_no : R.string.authorization_yes));
        }

    }

    private void initTitle() {
        // Pads the top of the title bar by the amount createStatusView returns, so the title sits
        // below the status area.
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);//距离顶部间距设置
        mImg_base_left.setImageResource(R.mipmap.backward_ic);//后退图标
        Intent intent = getIntent();
        // The flag defaults to false when the extra is absent, so the left label falls back to the
        // account-authorization text.
        boolean isFromPeoplemanger = intent.getBooleanExtra(Constants.MSG_ISFROMPEOPLEMANGER, false);
        mTv_base_title.setText(R.string.authorization_details);//设置标题
        if (isFromPeoplemanger) {
            mTv_base_left.setText(R.string.people_manager);//设置左边文字
        } else {
            mTv_base_left.setText(R.string.account_authorization);//设置左边文字
        }



    }

    @OnClick(R.id.rl_base_left)
    public void onViewClicked(View view) {
        // Only the back area is wired to this handler, and clicking it closes the screen.
        if (view.getId() == R.id.rl_base_left) {
            finish();
        }
    }

    @Override
    protected void onUpData(String message) {
        super.onUpData(message);
        // Null or empty messages are ignored.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Only the detail message triggers a redraw from the current entity; other messages leave
        // the screen unchanged.
        if (message.equals("authorize/getDetail")) {
            initUI();
        } else {
            message.equals("authorize/account");
        }
    }
}
