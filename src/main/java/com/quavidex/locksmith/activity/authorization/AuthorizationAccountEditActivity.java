/*
 * Lets the user edit an existing lock authorization held in the inherited mAuthorizationEntity.
 * onCreate sets up the title bar, chooses which rows show, then copies the entity's lock name,
 * code, mobile, full name, time window and two flags into the views. The permanent checkbox
 * switches the start and end rows between "-" and the entity's formatted times. Tapping either row
 * while not permanent opens a bottom date-and-time wheel popup, whose complete button writes the
 * picked value to that row and back into the entity. The title-bar complete button requires both
 * rows to be non-empty, copies both checkbox states into the entity and passes it to
 * setAuthorizeAccount, and onUpData reacts to finished requests by reloading the form or posting
 * an EventBus message and closing.
 */
package com.quavidex.locksmith.activity.authorization;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.DateTimeUtil;
import com.quavidex.locksmith.utils.DoubleClick;
import com.quavidex.locksmith.utils.ToastUI;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AuthorizationAccountEditActivity extends BaseActivity {

    @BindView(R.id.img_base_left)
    ImageView mImg_base_left;
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.tv_base_left)
    TextView mTv_base_left;
    @BindView(R.id.tv_base_right)
    TextView mTv_base_right;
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
    @BindView(R.id.lin_authorization_person_phone)
    LinearLayout mLinAuthorizationPersonPhone;
    @BindView(R.id.authorization_person_phone)
    TextView mAuthorizationPersonPhone;
    @BindView(R.id.authorization_monicker)
    TextView mAuthorizationMonicker;
    @BindView(R.id.authorization_start_time)
    TextView mAuthorizationStartTime;
    @BindView(R.id.authorization_end_date)
    TextView mAuthorizationEndDate;
    @BindView(R.id.authorization_time_permissions)
    TextView mAuthorizationTimePermissions;
    @BindView(R.id.tv_authorization_time_permissions)
    TextView mTvAuthorizationTimePermissions;
    @BindView(R.id.sw_authorization_time_permissions)
    CheckBox mAswAuthorizationTimePermissions;
    @BindView(R.id.authorization_assign_permissions)
    TextView mAuthorizationAssignPermissions;
    @BindView(R.id.tv_authorization_monicker)
    TextView mTvAuthorizationMonicker;
    @BindView(R.id.sw_authorization_assign_permissions)
    CheckBox mAswAuthorizationAssignPermissions;
    @BindView(R.id.authorization_assign_permissions_tip)
    TextView mAuthorizationAssignPermissionsTip;
    @BindView(R.id.view)
    View mView;
    @BindArray(R.array.time_list_hour)
    String[] mHourLists;
    @BindArray(R.array.time_list_minute)
    String[] mMinuteLists;

    /**
     * The date, hour, minute and second wheels are all created together the first time the popup
     * is built and reused afterwards; upTimeText reads them, so it must only run after
     * showDateWheelPopWindow has built them.
     */
    private WheelDatePicker mWheel;
    /**
     * Null until the first row tap, then one popup instance serves both the start and the end row.
     */
    private PopupWindow timePop;
    /**
     * Which row the popup edits, start or end. It is set just before the popup opens and read both
     * when seeding the wheels and when writing the result back; it stays 0 until the first tap.
     */
    private int position;
    public static final int start = 1;
    public static final int end = 2;
    private WheelPicker mHourWheel;
    private WheelPicker mMuniteWheel;
    /**
     * The second wheel is fed the minute list too, so second n selects entry n of mMinuteLists.
     */
    private WheelPicker mSecondWheel;

    @Override
    protected int getContentView() {
        return R.layout.activity_authorization_account_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initUI();
        // mAuthorizationEntity may still be null here; onUpData calls initData again once the
        // detail request reports back.
        initData();
    }

    private void initData() {
        // Without an entity nothing is filled and no checkbox listeners are attached, so toggling
        // the permanent box leaves the rows unchanged until initData runs with data.
        if (mAuthorizationEntity != null) {
            mAuthorizationName.setText(mAuthorizationEntity.getDeviceName());//门锁名称
            mAuthorizationNumber.setText(mAuthorizationEntity.getDeviceCode());//门锁编号
            mAuthorizationLocktype.setText(getString(R.string.authorization_door_lock));//锁类型
            mAuthorizationLicensedTo.setText(mAuthorizationEntity.getMobile());//被授权账号
            mAuthorizationPersonPhone.setText(mAuthorizationEntity.getMobile());//手机号码
            mAuthorizationMonicker.setText(mAuthorizationEntity.getFullName());//昵称

            // Both strings are formatted even for a zero time, but a zero time is shown as empty
            // text, and submit then refuses until a time is picked.
            long startMillis = mAuthorizationEntity.getBeginTime();
            String startTime = DateTimeUtil.formatDateDotTime(startMillis);
            long endMillis = mAuthorizationEntity.getEndTime();
            String endTime = DateTimeUtil.formatDateDotTime(endMillis);
            // The checkbox is set before its listener is attached further down, so this setChecked
            // triggers nothing and the rows have to be filled here directly. Only a value of 1
            // counts as permanent; any other value unlocks the time rows.
            mAswAuthorizationTimePermissions.setChecked(mAuthorizationEntity.getPermanent() == 1 ? true : false);

            // A permanent grant shows "-" in both rows, which is non-empty text, so the submit
            // check passes without any times being picked.
            if (mAswAuthorizationTimePermissions.isChecked()) {
                mAuthorizationStartTime.setText("-");
                mAuthorizationEndDate.setText("-");
            } else {
                if (startMillis != 0) {
                    mAuthorizationStartTime.setText(startTime);
                } else {
                    mAuthorizationStartTime.setText("");
                }
                if (endMillis != 0) {
                    mAuthorizationEndDate.setText(endTime);
                } else {
                    mAuthorizationEndDate.setText("");
                }
            }
            mAswAuthorizationAssignPermissions.setChecked(mAuthorizationEntity.getAuthorization() == 1 ? true : false);
            // Listeners are attached only after both checkboxes hold their loaded state; a later
            // initData call replaces the earlier listeners.
            getAuthorizationTimePermissions();
            getAuthorizationAssignPermissions();
        }
    }

    /**
     * The assign checkbox's state is only read when the title-bar complete button is pressed.
     */
    private void getAuthorizationAssignPermissions() {
        mAswAuthorizationAssignPermissions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
    }

    private void getAuthorizationTimePermissions() {
        mAswAuthorizationTimePermissions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking re-reads begin and end from the entity rather than from the rows.
                // Because upTimeText stores picked times in the entity, a time chosen before
                // toggling permanent on comes back when it is toggled off.
                if (mAswAuthorizationTimePermissions.isChecked()) {
                    mAuthorizationStartTime.setText("-");
                    mAuthorizationEndDate.setText("-");
                } else {
                    long startMillis = mAuthorizationEntity.getBeginTime();
                    String startTime = DateTimeUtil.formatDateDotTime(startMillis);
                    long endMillis = mAuthorizationEntity.getEndTime();
                    String endTime = DateTimeUtil.formatDateDotTime(endMillis);
                    if (startMillis != 0) {
                        mAuthorizationStartTime.setText(startTime);
                    } else {
                        mAuthorizationStartTime.setText("");
                    }
                    if (endMillis != 0) {
                        mAuthorizationEndDate.setText(endTime);
                    } else {
                        mAuthorizationEndDate.setText("");
                    }
                }
            }
        });
    }

    private void initTitle() {
        // Defaults to false when the extra is absent, which makes the left label read as account
        // authorization.
        boolean isFromPeopleManager = getIntent().getBooleanExtra(Constants.MSG_ISFROMPEOPLEMANGER, false);
        // The title bar's top padding is whatever createStatusView returns for this activity.
        mTitle_bar.setPadding(0, createStatusView(AuthorizationAccountEditActivity.this), 0, 0);
        mImg_base_left.setImageResource(R.mipmap.backward_ic);
        mTv_base_title.setText(R.string.authorization_edit_authorization);

        if (isFromPeopleManager) {
            mTv_base_left.setText(R.string.people_manager);
        } else {
            mTv_base_left.setText(R.string.account_authorization);
        }
        mTv_base_right.setText(R.string.complete);
    }

    private void initUI() {
        // Shows the divider, phone row, tip and both checkboxes, and hides the account_detail
        // block for this edit form.
        mView.setVisibility(View.VISIBLE);
        mAccountDetail.setVisibility(View.GONE);
        mLinAuthorizationPersonPhone.setVisibility(View.VISIBLE);
        mAuthorizationAssignPermissionsTip.setVisibility(View.VISIBLE);
        mAswAuthorizationTimePermissions.setVisibility(View.VISIBLE);
        mAswAuthorizationAssignPermissions.setVisibility(View.VISIBLE);

        mTvAuthorizationMonicker.setText(R.string.authorization_person_name);
        mAuthorizationStartTime.setTextColor(ContextCompat.getColor(AuthorizationAccountEditActivity.this, R.color.black_575757));
        mAuthorizationEndDate.setTextColor(ContextCompat.getColor(AuthorizationAccountEditActivity.this, R.color.black_575757));

        //设置时间权限的显示
        mTvAuthorizationTimePermissions.setText(R.string.authorization_permanent_time_permissions);
    }

    /**
     * The binding class routes clicks on all four ids to this method, which tells them apart by
     * view id.
     */
    @OnClick({R.id.rl_base_left, R.id.tv_base_right, R.id.lin_authorization_end_date, R.id.lin_authorization_start_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.tv_base_right:
                // The rows are validated by their text, not by the entity. For example, a
                // non-permanent grant whose begin time is 0 shows "", so the start-time toast
                // appears and nothing is sent.
                String startTime = mAuthorizationStartTime.getText().toString();
                String endTime = mAuthorizationEndDate.getText().toString();
                if (TextUtils.isEmpty(startTime)) {
                    ToastUI.showShort(R.string.please_select_the_start_time);
                    return;
                }

                if (TextUtils.isEmpty(endTime)) {
                    ToastUI.showShort(R.string.please_select_the_end_time);
                    return;
                }

                //上传或提交的为是否选中
                // With no authorization loaded there is nothing to submit, and setAuthorizeAccount
                // returns at once.
                if (mAuthorizationEntity != null) {
                    // Both flags are written as 1 or 0. Begin and end times are already in the
                    // entity, either as loaded or as stored by upTimeText.
                    mAuthorizationEntity.setPermanent(mAswAuthorizationTimePermissions.isChecked() ? 1 : 0);
                    mAuthorizationEntity.setAuthorization(mAswAuthorizationAssignPermissions.isChecked() ? 1 : 0);
                }

                setAuthorizeAccount(mAuthorizationEntity);
                break;
            case R.id.lin_authorization_end_date:
                // Row taps are ignored while permanent so the picker cannot replace the "-" shown
                // in that mode.
                if (mAswAuthorizationTimePermissions.isChecked()) {
                    return;
                }
                // position must be set before the popup opens, because seeding the wheels reads
                // the row it selects.
                position = end;
                showDateWheelPopWindow();
                break;
            case R.id.lin_authorization_start_time:
                if (mAswAuthorizationTimePermissions.isChecked()) {
                    return;
                }
                position = start;
                showDateWheelPopWindow();
                break;
        }
    }

    @Override
    protected void onUpData(String strFlag) {
        super.onUpData(strFlag);
        // Null or empty flags are ignored. The two flags below are handled, and any other flag
        // only reaches the base class.
        if (TextUtils.isEmpty(strFlag)) {
            return;
        }

        if (strFlag.equals("authorize/getDetail")) {
            initData();
        } else if (strFlag.equals("authorize/account")) {
            // The "account.authorization" message is posted on the default bus before the activity
            // closes.
            EventBus.getDefault().post(new EventBusMessage("account.authorization"));
            finish();
        }
    }

    private void showDateWheelPopWindow() {

        // A fresh layout is inflated on every call, but only the one from the first call becomes
        // the popup's content.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_time, null);
        if (timePop == null) {
            timePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable and outside touchability together let a tap outside the popup
            // dismiss it.
            timePop.setBackgroundDrawable(new ColorDrawable(0));
            timePop.setOutsideTouchable(true);
            timePop.setFocusable(true);
            // On API 21 and above this sets PopupWindow's private mLayoutInScreen field to true by
            // reflection; if the field or access is missing, the exception is only printed and the
            // popup is still shown.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    field.setAccessible(true);
                    field.set(timePop, true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            mWheel = (WheelDatePicker) view.findViewById(R.id.wheelPicker);

            mWheel.setIndicatorColor(getResources().getColor(R.color.textcolor_gray));
            mWheel.setItemTextColor(getResources().getColor(R.color.black));
            mWheel.setItemTextSize(50);
            mWheel.setAtmospheric(true);
            mWheel.setCurved(true);

            TextView YearView = mWheel.getTextViewYear();
            TextView MonthView = mWheel.getTextViewMonth();
            TextView DayView = mWheel.getTextViewDay();
            YearView.setTextSize(15);
            MonthView.setTextSize(15);
            DayView.setTextSize(15);
            setMargins(YearView, 5, 0, 5, 0);
            setMargins(MonthView, 5, 0, 5, 0);
            setMargins(DayView, 5, 0, 0, 0);
            // The hour and minute wheels get the bound string arrays, so wheel positions index
            // straight into mHourLists and mMinuteLists.
            mHourWheel = (WheelPicker) view.findViewById(R.id.hour_wheel);
            mHourWheel.setData(Arrays.asList(mHourLists));
            mMuniteWheel = (WheelPicker) view.findViewById(R.id.minute_wheel);
            mMuniteWheel.setData(Arrays.asList(mMinuteLists));
            mSecondWheel = (WheelPicker) view.findViewById(R.id.second_wheel);
            mSecondWheel.setData(Arrays.asList(mMinuteLists));
            TextView tvComplete = (TextView) view.findViewById(R.id.tv_complete);//完成
            // Writes the picked date and time into the current row and the entity, then closes the
            // popup.
            tvComplete.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    upTimeText();
                    timePop.dismiss();
                }
            });
            // These selection callbacks do nothing; the wheel positions are only read when
            // complete is pressed.
            onDataSelectedListener();
            mHourWheel.setOnItemSelectedListener(mOnItemSelectedListener);
            mMuniteWheel.setOnItemSelectedListener(mOnItemSelectedListener);
            mSecondWheel.setOnItemSelectedListener(mOnItemSelectedListener);

        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_key_detail, null);
        timePop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);//定位显示的效果

        // The wheels are seeded from the text currently in the chosen row, so reopening the picker
        // starts at the last value shown.
        String dateText = "";
        if (position == start) {
            dateText = mAuthorizationStartTime.getText().toString();
        } else if (position == end) {
            dateText = mAuthorizationEndDate.getText().toString();
        }
        Calendar calendar = DateTimeUtil.stringDotToCalendar(dateText);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based while the date wheel takes 1 to 12; March comes back as 2
        // and is passed on as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        mWheel.setYearAndMonth(year, month);
        mWheel.setSelectedDay(day);
        // The wheel position equals the field value, so entry n of each list must stand for the
        // value n. For example, 14:05:09 selects hour index 14, minute index 5 and second index 9.
        mHourWheel.setSelectedItemPosition(hour);
        mMuniteWheel.setSelectedItemPosition(minute);
        mSecondWheel.setSelectedItemPosition(second);
    }

    /**
     * Replaces the view's layout params with new wrap_content LinearLayout params carrying these
     * margins, in pixels.
     */
    public void setMargins(TextView view, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    WheelPicker.OnItemSelectedListener mOnItemSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
        }
    };

    private void onDataSelectedListener() {
        mWheel.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(WheelDatePicker picker, Date date) {

            }
        });
    }


    private void upTimeText() {
        // The date wheel gives the yyyy.MM.dd part; hour, minute and second come from the list
        // entries at each wheel's current position.
        String dateText = DateTimeUtil.formatDateTime(mWheel.getCurrentDate(), "yyyy.MM.dd");//选中时间
        String hourText = mHourLists[mHourWheel.getCurrentItemPosition()];
        String minuteText = mMinuteLists[mMuniteWheel.getCurrentItemPosition()];
        String secondText = mMinuteLists[mSecondWheel.getCurrentItemPosition()];

        if (position == start) {
            // The row text is parsed back with stringDotToLong, so the data_time format must
            // produce text that this parser accepts. The entity keeps whatever time survives that
            // round trip.
            mAuthorizationStartTime.setText(getString(R.string.data_time, dateText, hourText, minuteText, secondText));

            String time = mAuthorizationStartTime.getText().toString();//选中后的时间
            // With no entity, only the row text changes.
            if (mAuthorizationEntity != null) {
                mAuthorizationEntity.setBeginTime(DateTimeUtil.stringDotToLong(time));
            }
        } else if (position == end) {
            mAuthorizationEndDate.setText(getString(R.string.data_time, dateText, hourText, minuteText, secondText));

            String time = mAuthorizationEndDate.getText().toString();//选中后的时间
            if (mAuthorizationEntity != null) {
                mAuthorizationEntity.setEndTime(DateTimeUtil.stringDotToLong(time));
            }
        }
    }
}
