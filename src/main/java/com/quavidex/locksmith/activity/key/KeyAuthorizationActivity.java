/*
 * Android screen through which the signed-in user grants another phone number access to the device
 * passed in the launching intent. initUI reads the DeviceBean and a flag, presets the two
 * checkboxes and wires text watchers so "complete" is enabled only while both name and phone are
 * filled. Start and end times come from a bottom date wheel popup that writes into startTime or
 * endTime according to the shared position field. Those times can also be picked as a contact
 * through the READ_CONTACTS permission and onActivityResult. Tapping complete validates the input
 * and calls setAuthorizeAccount, which turns the shown times into milliseconds and posts the
 * request. Success shows a custom toast, then finishes after three seconds and posts three
 * EventBus messages.
 */
package com.quavidex.locksmith.activity.key;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.cloudhttp.callback.StringCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.AppUtil;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.DateTimeUtil;
import com.quavidex.locksmith.utils.DoubleClick;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 钥匙授权
 */

public class KeyAuthorizationActivity extends BaseActivity {

    /**
     * Log tag used by the permission callback and by logShow; it holds the simple class name.
     */
    private static final String TAG = KeyAuthorizationActivity.class.getSimpleName().toString();
    @BindView(R.id.img_base_left)
    ImageView imgLeft;
    @BindView(R.id.tv_base_left)
    TextView tvLeft;
    @BindView(R.id.tv_base_title)
    TextView tvTitle;
    @BindView(R.id.tv_base_right)
    TextView tvRight;
    @BindView(R.id.lay_authorization)
    LinearLayout layAuthorization;
    @BindView(R.id.tv_auth_name)
    TextView tvAuthName;
    @BindView(R.id.tv_auth_code)
    TextView tvAuthCode;
    @BindView(R.id.cb_time_authorize)
    CheckBox cbTimeAuthorize;
    @BindView(R.id.tv_auth_start_time)
    TextView tvAuthStartTime;
    @BindView(R.id.tv_auth_end_time)
    TextView tvAuthEndTime;
    @BindView(R.id.et_auth_name)
    EditText etAuthName;
    @BindView(R.id.et_authorized)
    EditText etAuthorized;
    @BindView(R.id.cb_assign_permissions)
    CheckBox cbAssignPermissions;

    /**
     * Values stored in position before the time popup opens, so the popup's complete handler knows
     * whether to fill the start or the end field.
     */
    public final static int start = 1;
    public final static int end = 2;

    @BindView(R.id.img_base_right)
    ImageView mImg_base_right;
    @BindView(R.id.rl_base_right)
    RelativeLayout layBaseRight;

    /**
     * Last picked start and end strings in the data_time format; they stay null until the popup
     * sets them, and setTimeShow falls back to the prompt text while they are empty.
     */
    private String startTime;
    private String endTime;

    private DeviceBean deviceBean;

    /**
     * Replaced with a new PopupWindow on each showDateWheelPopWindow call; the complete handler
     * dismisses the current one.
     */
    private PopupWindow timePop;

    /**
     * Filled once from array resources in initUI; the hour, minute and second wheels index into
     * them, and the second wheel reuses minuteLists.
     */
    private List<String> hourLists = new ArrayList<String>();
    private List<String> minuteLists = new ArrayList<String>();
    private int position;
    /**
     * When true, both checkboxes start unchecked whatever the device bean says.
     */
    private boolean keyToAuthorization;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_key_detail;
    }

    private void initUI() {
        // Pads the title bar's top by the value createStatusView returns for this activity.
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        imgLeft.setImageResource(R.mipmap.backward_ic);
        tvLeft.setText(R.string.mainactivity_key);
        mImg_base_right.setVisibility(View.GONE);

        // Requires the launching intent to carry a "device_bean" extra castable to DeviceBean;
        // without extras, getExtras() returns null and this line throws.
        deviceBean = (DeviceBean) getIntent().getExtras().get("device_bean");
        keyToAuthorization = getIntent().getBooleanExtra(Constants.MSG_KEY_TO_AUTHORIZATION, false);

        tvTitle.setText(R.string.account_authorization);
        tvRight.setText(R.string.complete);
        // Complete starts dimmed and disabled; setTitleRightColor enables it once both fields have
        // text.
        tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
        tvRight.setEnabled(false);
        layBaseRight.setEnabled(false);
        layAuthorization.setVisibility(View.VISIBLE);

        tvAuthName.setText(deviceBean.getDeviceName());
        // The device code is shown with colons removed, the same form sent to the server in
        // setAuthorizeAccount.
        tvAuthCode.setText(deviceBean.getDeviceCode().replace(":", ""));

        // A checked cbTimeAuthorize means permanent access: it leads to permanent = 1 on
        // completion. It mirrors getPermanent() (0 leaves it unchecked) unless keyToAuthorization
        // forces it off.
        if (keyToAuthorization) {
            cbTimeAuthorize.setChecked(false);
            setTimeShow();
        } else {
            if (deviceBean.getPermanent() == 0) {
                cbTimeAuthorize.setChecked(false);
                setTimeShow();
            } else {
                cbTimeAuthorize.setChecked(true);
                setTimeShow();
            }
        }

        // The assign-permissions box mirrors getAuthorization() the same way and becomes the
        // authorization argument, 1 or 0.
        if (keyToAuthorization) {
            cbAssignPermissions.setChecked(false);  //钥匙授权
        } else {
            if (deviceBean.getAuthorization() == 0) {
                cbAssignPermissions.setChecked(false);
            } else {
                cbAssignPermissions.setChecked(true);
            }
        }


        // Both watchers rerun setTitleRightColor after every edit, so the complete button tracks
        // whether both fields are non-empty.
        etAuthName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setTitleRightColor();
            }
        });
        etAuthorized.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setTitleRightColor();
            }
        });

        // Toggling the box switches the time fields between disabled dashes and the picked or
        // prompt text.
        cbTimeAuthorize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setTimeShow();          //计时授权
            }
        });

        String[] hour = getResources().getStringArray(R.array.time_list_hour);
        String[] minutes = getResources().getStringArray(R.array.time_list_minute);

        for (int i = 0; i < hour.length; i++) {
            hourLists.add("" + hour[i]);
        }
        for (int i = 0; i < minutes.length; i++) {
            minuteLists.add("" + minutes[i]);
        }
    }

    /**
     * The prompt strings shown here when no time was picked act as markers: onViewClicked,
     * setAuthorizeAccount and showDateWheelPopWindow compare the field text against them to detect
     * "not picked".
     */
    private void setTimeShow() {
        if (cbTimeAuthorize.isChecked()) {
            tvAuthStartTime.setText("-");
            tvAuthEndTime.setText("-");
            tvAuthStartTime.setEnabled(false);
            tvAuthEndTime.setEnabled(false);
        } else {
            tvAuthStartTime.setEnabled(true);
            tvAuthEndTime.setEnabled(true);

            if(TextUtils.isEmpty(endTime)) {
                tvAuthEndTime.setText(getResources().getString(R.string.please_select_the_end_time));
            }else {
                tvAuthEndTime.setText(endTime);
            }

            if(TextUtils.isEmpty(startTime)) {
                tvAuthStartTime.setText(getResources().getString(R.string.please_select_the_start_time));
            }else {
                tvAuthStartTime.setText(startTime);
            }


        }
    }

    /**
     * A granted permission opens the system contact picker under REQUEST_ADDPHONE, so the result
     * reaches onActivityResult; a denied one only shows a toast.
     */
    private void getReadContacts() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e(TAG, "aBoolean: " + aBoolean);
                        // 成功
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, REQUEST_ADDPHONE);
                        } else {
                            ToastUI.showShort(R.string.openauthorization_readcontact);
                        }
                    }
                });
    }

    /**
     * The two phonebook IDs share the contact-pick branch; the time views set position before
     * opening the wheel popup.
     */
    @OnClick({R.id.rl_base_left, R.id.rl_base_right, R.id.tv_auth_start_time, R.id.tv_auth_end_time, R.id.et_auth_name,
            R.id.et_authorized, R.id.img_phonebook, R.id.rl_phonebook})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_phonebook: //当 图片按钮 为手机联系人时，要求读取。
            case R.id.img_phonebook://打开通讯录
                getReadContacts();
                break;
            case R.id.rl_base_left:
                this.finish();
                break;
            case R.id.rl_base_right: //完成
                // Dashes and spaces are stripped before any check, e.g. "138-1234 5678" becomes
                // "13812345678", and that cleaned value is both compared and sent.
                String mobile = etAuthorized.getText().toString();
                String phone = null;
                //去掉号码中的 - 和空格
                if (mobile.contains("-")) {
                    phone = mobile.replace("-", "");
                } else {
                    phone = mobile;
                }
                phone = phone.replace(" ", "");
                // The user's own stored mobile cannot be granted access; this check runs before
                // the empty-phone check.
                if (SharePreferecnceUtils.getShareMobile().equals(phone)) {
                    ToastUI.showShort(R.string.can_not_auth_myself);
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    ToastUI.showShort(R.string.phone_number_is_empty);
                    return;
                }
                if (TextUtils.isEmpty(etAuthName.getText().toString())) {
                    ToastUI.showShort(R.string.the_name_is_empty);
                    return;
                }

                // Permanent grants skip time validation because setAuthorizeAccount sends zero for
                // both times when permanent is 1.
                if (cbTimeAuthorize.isChecked()) {
                    if(cbAssignPermissions.isChecked()) {
                        setAuthorizeAccount(1, 1, phone);
                    }else {
                        setAuthorizeAccount(1, 0, phone);
                    }

                } else {
                    // Timed grants need both fields picked; a field still showing its prompt text
                    // stops the flow with the matching toast.
                    if (tvAuthStartTime.getText().toString().equals(getResources().getString(R.string.please_select_the_start_time))) {
                        ToastUI.showShort(R.string.please_select_the_start_time);
                        return;
                    }
                    if (tvAuthEndTime.getText().toString().equals(getResources().getString(R.string.please_select_the_end_time))) {
                        ToastUI.showShort(R.string.please_select_the_end_time);
                        return;
                    }

                    if(cbAssignPermissions.isChecked()) {
                        setAuthorizeAccount(0, 1, phone);
                    }else {
                        setAuthorizeAccount(0, 0, phone);
                    }

                }

                break;
            case R.id.tv_auth_start_time: //开始时间
                // Position must be set before the popup opens, since its complete handler and its
                // preselection both read it.
                position = start;
                showDateWheelPopWindow();
                break;
            case R.id.tv_auth_end_time: //结束时间
                position = end;
                showDateWheelPopWindow();
                break;
            case R.id.et_auth_name:
                // Shows the cursor in the tapped field.
                etAuthName.setCursorVisible(true);  // 设置输入框中的光标可见
                break;
            case R.id.et_authorized:
                etAuthorized.setCursorVisible(true);  // 设置输入框中的光标可见
                break;
            default:
                break;
        }
    }

    /**
     * TextUtils.isEmpty tests only for zero length, so a field holding just a space still counts
     * as filled. The text view and its enclosing layout are toggled together.
     */
    private void setTitleRightColor() {
        if (!TextUtils.isEmpty(etAuthorized.getText().toString()) && !TextUtils.isEmpty(etAuthName.getText().toString())) {
            tvRight.setTextColor(getResources().getColor(R.color.white));
            tvRight.setEnabled(true);
            layBaseRight.setEnabled(true);
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
            tvRight.setEnabled(false);
            layBaseRight.setEnabled(false);
        }

    }

    /**
     * The toast uses the custom layout_toast view, centered. Three seconds later it is cancelled,
     * the activity finishes, and three EventBus messages go out for any subscribers.
     */
    private void showToast() {
        View toastRoot = getLayoutInflater().inflate(R.layout.layout_toast, null);
        final Toast toast = new Toast(KeyAuthorizationActivity.this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                toast.cancel();
                finish();
                EventBus.getDefault().post(new EventBusMessage("update.key.ui"));
                EventBus.getDefault().post(new EventBusMessage("account.authorization"));
                EventBus.getDefault().post(new EventBusMessage("temporary.authorization"));

            }

        }, 3000);
    }

    /**
     * 时间滚动条
     */
    private void showDateWheelPopWindow() {
        // A focusable popup with a transparent ColorDrawable background and outside touch enabled,
        // so a tap outside it can dismiss it.
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_pop_time, null);
        timePop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePop.setBackgroundDrawable(new ColorDrawable(0));
        timePop.setOutsideTouchable(true);
        // 设置可以获取焦点
        timePop.setFocusable(true);

        // On API 21 and later, reflection sets PopupWindow's private mLayoutInScreen field to
        // true. If the field is missing or inaccessible, only a stack trace is printed and the
        // popup still shows.
        if (Build.VERSION.SDK_INT >= 21) {
            Field mLayoutInScreen;
            try {
                mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(timePop, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Styles the date wheel and shrinks the year, month and day labels to 15; the margins that
        // follow are in pixels.
        @SuppressLint("WrongViewCast") WheelDatePicker wheel = (WheelDatePicker) layout.findViewById(R.id.wheelPicker);
        wheel.setIndicatorColor(getResources().getColor(R.color.textcolor_gray));
        wheel.setItemTextColor(getResources().getColor(R.color.black));
        wheel.setItemTextSize(50);
        wheel.setIndicatorSize(50);
        wheel.setAtmospheric(true);
        wheel.setCurved(true);//设置时间表盘是否有弧度

        TextView year = wheel.getTextViewYear();
        TextView month = wheel.getTextViewMonth();
        TextView day = wheel.getTextViewDay();
        year.setTextSize(15);
        month.setTextSize(15);
        day.setTextSize(15);

        setMargins(year, 15, 0, 15, 0);
        setMargins(month, 15, 0, 15, 0);
        setMargins(day, 15, 0, 0, 0);

        //小时
        final WheelPicker hour_wheel = (WheelPicker) layout.findViewById(R.id.hour_wheel);
        hour_wheel.setData(hourLists);
        //分
        final WheelPicker minute_wheel = (WheelPicker) layout.findViewById(R.id.minute_wheel);
        minute_wheel.setData(minuteLists);
        //秒
        final WheelPicker second_wheel = (WheelPicker) layout.findViewById(R.id.second_wheel);
        second_wheel.setData(minuteLists);

        // On complete, the date is formatted as "yyyy.MM.dd" and combined with the three wheel
        // entries through R.string.data_time. The result goes into startTime or endTime and its
        // view, which turns dark text. DateTimeUtil.stringParserToLong and stringDotToCalendar
        // later parse this string, so the format must stay readable by both.
        TextView tv_complete = (TextView) layout.findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //选取完成后的回调方法
                String date = DateTimeUtil.formatDateTime(wheel.getCurrentDate(), "yyyy.MM.dd");
                String hour = hourLists.get(hour_wheel.getCurrentItemPosition());
                String minute = minuteLists.get(minute_wheel.getCurrentItemPosition());
                String second = minuteLists.get(second_wheel.getCurrentItemPosition());

                if (position == start) {
                    startTime = getString(R.string.data_time, date, hour, minute, second);
                    tvAuthStartTime.setText(startTime);
                    tvAuthStartTime.setTextColor(getResources().getColor(R.color.black_575757));
                } else if (position == end) {
                    endTime = getString(R.string.data_time, date, hour, minute, second);
                    tvAuthEndTime.setText(endTime);
                    tvAuthEndTime.setTextColor(getResources().getColor(R.color.black_575757));
                }
                timePop.dismiss();
            }
        });

        // The anchor is a freshly inflated copy of the activity layout, and the popup is placed at
        // the bottom with zero offsets.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_key_detail, null);
        timePop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // Preselection starts from the field's current text, or from an empty string when the
        // field still shows its prompt or position is neither start nor end.
        String time="";
        if (position == start){
            if(getResources().getString(R.string.please_select_the_start_time).equals(tvAuthStartTime.getText().toString())) {
                time="";
            }else {
                time=tvAuthStartTime.getText().toString();
            }

        }else if(position == end) {
            if(getResources().getString(R.string.please_select_the_end_time).equals(tvAuthEndTime.getText().toString())) {
                time="";
            }else {
                time=tvAuthEndTime.getText().toString();
            }
        }else {
            time="";
        }

        Calendar calendar = DateTimeUtil.stringDotToCalendar(time);

        int mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added before setSelectedMonth; a Calendar month
        // of 0 becomes 1.
        int mMonth = calendar.get(Calendar.MONTH) + 1;//月
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);//小时
        int mMinute = calendar.get(Calendar.MINUTE);//分钟
        int mSecond = calendar.get(Calendar.SECOND);

        wheel.setSelectedYear(mYear);
        wheel.setSelectedMonth(mMonth);
        wheel.setSelectedDay(mDay);

        //设置选中的小时、分、秒
        hour_wheel.setSelectedItemPosition(mHour);
        minute_wheel.setSelectedItemPosition(mMinute);
        second_wheel.setSelectedItemPosition(mSecond);
    }

    /**
     * Replaces the view's layout params with new WRAP_CONTENT LinearLayout params, so any earlier
     * weight or size on them is dropped.
     */
    private static void setMargins(TextView textView, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(left, top, right, bottom);
        textView.setLayoutParams(lp);
    }


    /**
     * Request code shared by getReadContacts and onActivityResult to recognise the contact pick.
     */
    private static final int REQUEST_ADDPHONE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty pick carries no data and is ignored.
        if (data == null) return;
        // Only an OK result from the contact pick is handled; other request codes and results fall
        // through untouched.
        if (requestCode == REQUEST_ADDPHONE) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    // Reads the first row of the picked contact. AppUtil.getContactPhone is read
                    // here as phone at index 0 and name at index 1. Any exception along the way,
                    // such as a null cursor, shows the readcontactisfail toast instead.
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    cursor.moveToFirst();
                    String[] contact = AppUtil.getContactPhone(cursor, this);
                    cursor.close();
                    String phoneNumber = contact[0];// 电话号码
                    // Both fields are cleared before refilling, so a contact with no number leaves
                    // the phone field empty rather than keeping the old one. Only spaces are
                    // stripped here; dashes are removed later on completion.
                    etAuthName.setText("");
                    etAuthorized.setText("");
                    etAuthName.setText(contact[1]);  // 联系人姓名
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        phoneNumber = phoneNumber.replaceAll(" ", "");// 去掉所有空格
                        etAuthorized.setText(phoneNumber);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.readcontactisfail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * With permanent 1 both times are zero. With permanent 0 each shown time is parsed to
     * milliseconds, and a field still showing its prompt gives zero. A ParseException from either
     * parse is caught and only printed, so no request is sent after showDialog.
     */
    protected void setAuthorizeAccount(int permanent, int authorization,String phone) {

        long beginTime;
        long endMillis;
        try {
            showDialog();
            if (permanent == 0) { // 计时授权
                if (tvAuthStartTime.getText().toString().equals(getResources().getString(R.string.please_select_the_start_time))) {
                    beginTime = 0;
                } else {
                    beginTime = DateTimeUtil.stringParserToLong(tvAuthStartTime.getText().toString());
                }
                if (tvAuthEndTime.getText().toString().equals(getResources().getString(R.string.please_select_the_end_time))) {
                    endMillis = 0;
                } else {
                    endMillis = DateTimeUtil.stringParserToLong(tvAuthEndTime.getText().toString());
                }

            } else {
                beginTime = 0;
                endMillis = 0;
            }

            // Logs the request fields at error level through logShow before sending.
            RequestServices services = HttpReqManager.createService(RequestServices.class);

            logShow("账号授权:deviceBean.getDeviceName:" +deviceBean.getDeviceName() + ",deviceBean.getDeviceCode:"+deviceBean.getDeviceCode().replace(":", "")
                    +",deviceBean.getDeviceType:"+deviceBean.getDeviceType()+",phone:"+phone+",fullName:"+etAuthName.getText().toString()+",authMobile:"+SharePreferecnceUtils.getShareMobile()+
                    ",authFullName:"+SharePreferecnceUtils.getShareFullname()+",beginTime:"+startTime+",endTime:"+endMillis+",permanent:"+permanent+",authorization:"+authorization);

            // Argument order: device name, colon-free code, device type, grantee phone and name,
            // the user's own mobile and full name, begin and end milliseconds, then the permanent
            // and authorization flags.
            services.postAuthorizeAccount(deviceBean.getDeviceName(), deviceBean.getDeviceCode().replace(":", ""),
                    deviceBean.getDeviceType(), phone, etAuthName.getText().toString(), SharePreferecnceUtils.getShareMobile(),
                    SharePreferecnceUtils.getShareFullname(), beginTime,endMillis , permanent, authorization).enqueue(new StringCallback() {
                @Override
                public void onSuccess(int code, retrofit2.Response<okhttp3.ResponseBody> response, String content) {
                    logShow("setAuthorizeAccount   content==" + content);
                    dismissDialog();
                    showToast();

                }

                @Override
                public void onFail(int code, String msg) {
                    dismissDialog();
                    if(!TextUtils.isEmpty(msg)) {
                        ToastUI.showShort(msg);
                    }else {
                        ToastUI.showShort(R.string.network_error);
                    }
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * All debug output here goes through Log.e under TAG.
     */
    private void logShow(String msg){
        Log.e(TAG,msg);
    }


}
