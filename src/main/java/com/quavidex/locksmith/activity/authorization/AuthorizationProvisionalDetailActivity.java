/*
 * Shows the read-only details of one temporary authorization held in the inherited
 * mAuthorizationEntity: device name and code, a door-lock type label, the licensed-to name and
 * mobile, and the granted duration in minutes. onCreate sets up the title bar first and then fills
 * the fields. onUpData fills them again whenever the "authorize/getDetail" action arrives, so a
 * later change to the entity shows without recreating the screen. Tapping the back row only
 * finishes the activity.
 */
package com.quavidex.locksmith.activity.authorization;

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

public class AuthorizationProvisionalDetailActivity extends BaseActivity {

    @BindView(R.id.img_base_left)
    ImageView mImg_base_left;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.tv_base_left)
    TextView mBaseLeft;
    @BindView(R.id.tv_base_title)
    TextView mBaseTitle;
    @BindView(R.id.tv_base_right)
    TextView mBaseRight;
    @BindView(R.id.authorization_name)
    TextView mAuthorizationName;
    @BindView(R.id.authorization_number)
    TextView mAuthorizationNumber;
    @BindView(R.id.authorization_locktype)
    TextView mAuthorizationLocktype;
    @BindView(R.id.authorization_licensed_to)
    TextView mAuthorizationLicensedTo;
    @BindView(R.id.authorization_phone_number)
    TextView mAuthorizationPhoneNumber;
    @BindView(R.id.authorization_authorized_time)
    TextView mAuthorizationAuthorizedTime;

    @Override
    protected int getContentView() {
        return R.layout.activity_authorization_provisional_detail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        initData();
    }

    private void initTitle() {

        // The flag defaults to false when the extra is absent, so a plain launch labels the back
        // button with the temporary-authorization text.
        boolean isFromPeopleManger = getIntent().getBooleanExtra(Constants.MSG_ISFROMPEOPLEMANGER, false);

        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        mImg_base_left.setImageResource(R.mipmap.backward_ic);
        mBaseTitle.setText(R.string.authorization_details);

        if (isFromPeopleManger) {
            mBaseLeft.setText(R.string.people_manager);
        } else {
            mBaseLeft.setText(R.string.temporary_authorization);
        }
    }

    private void initData() {
        // With no entity, none of these setters run and every field keeps whatever text the layout
        // gives it.
        if (mAuthorizationEntity != null) {
            mAuthorizationName.setText(mAuthorizationEntity.getDeviceName());
            mAuthorizationNumber.setText(mAuthorizationEntity.getDeviceCode());
            mAuthorizationEntity.getDeviceType();
            mAuthorizationLocktype.setText(getString(R.string.authorization_door_lock));
            mAuthorizationLicensedTo.setText(mAuthorizationEntity.getFullName());
            mAuthorizationPhoneNumber.setText(mAuthorizationEntity.getMobile());

            // Treats the span as milliseconds and truncates to whole minutes by integer division,
            // so 5,400,000 ms gives 90 and 5,459,999 ms still gives 90.
            long time = (((mAuthorizationEntity.getEndTime() - mAuthorizationEntity.getBeginTime()) / 1000) / 60);
            // 60 min shows the fixed 60-minute text. Any other duration, such as 90 or 120 min,
            // shows its own minutes through authorization_min.
            if (time == 60) {
                mAuthorizationAuthorizedTime.setText(getString(R.string.time_min_60));
            } else {
                mAuthorizationAuthorizedTime.setText(getString(R.string.authorization_min, time));
            }
        }
    }

    @OnClick({R.id.rl_base_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
        }
    }

    @Override
    protected void onUpData(String action) {
        super.onUpData(action);

        // TextUtils.isEmpty also covers null, so the equals calls below never run on a null
        // action.
        if (TextUtils.isEmpty(action)) return;

        if (action.equals("authorize/getDetail")) {
            // Re-renders from the entity as it is at this moment, so the fields follow whatever
            // the entity now holds.
            initData();

        } else if (action.equals("authorize/temporary")) {
        }
    }
}
