/*
 * Collects a person's name, phone number, an optional validity window and a permission flag for
 * one device, then posts them to the server as an authorization request. The device arrives in the
 * launching intent under "device_bean" and is read in onCreate before initUI fills the header
 * views and wires the listeners. The text watchers and the forever checkbox keep the title-bar
 * action and the time labels in step with the form. The start and end labels open a shared wheel
 * popup whose Complete button writes into startTime or endTime, chosen by the position field. The
 * right-hand title action validates the form, turns the two checkboxes into 0/1 flags and calls
 * setAuthorizeAccount; on success a custom toast shows, and three seconds later the screen closes
 * and two EventBus messages are posted.
 */
package com.quavidex.locksmith.home;

import android.Manifest;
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

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Describe: 添加人员
 */
public class AddPeopleActivity extends BaseActivity {

    private static final String TAG = AddPeopleActivity.class.getSimpleName();
    /**
     * Request code for the contact picker; onActivityResult reads the picked contact only when
     * this code comes back with RESULT_OK.
     */
    private static final int REQUEST_ADDPHONE = 1001;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.tv_device_number)
    TextView tvDeviceNumber;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.cb_forever)
    CheckBox cbForever;
    @BindView(R.id.cb_permission)
    CheckBox cbPermission;
    @BindView(R.id.lay_start)
    LinearLayout layStart;
    @BindView(R.id.lay_end)
    LinearLayout layEnd;
    @BindView(R.id.tv_base_right)
    TextView tvRight;
    @BindView(R.id.rl_base_right)
    RelativeLayout rlRight;
    private DeviceBean deviceBean;
    /**
     * Values stored in position so the shared popup knows which label, and which stored time
     * string, its Complete button should update.
     */
    public static final int start = 1, end = 2;//记录点击开始时间还是结束时间
    private int position;
    /**
     * Filled once in initUI from string arrays. The wheels display these lists and Complete reads
     * them back by the selected index, so wheel order and list order must stay the same.
     */
    private List<String> hourLists = new ArrayList<>();//时
    /**
     * Also serves as the data for the seconds wheel, so minutes and seconds offer the same
     * entries.
     */
    private List<String> minuteLists = new ArrayList<>();//分
    /**
     * A new popup is built on every opening; the Complete listener dismisses whichever instance
     * this field holds at that moment.
     */
    private PopupWindow timePop;
    /**
     * Text picked in the popup; null until a time is chosen. It is kept while the forever box is
     * checked, so unchecking the box lets setTimeShow show the earlier choice again.
     */
    private String startTime, endTime;
    @Override
    protected int getContentView() {
        return R.layout.activity_add_people;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads the top of the title bar by the value createStatusView returns, so its content sits
        // below the status bar.
        mTitle_bar.setPadding(0,createStatusView(this),0,0);
        // The launching intent must carry a DeviceBean under "device_bean"; if it has no extras at
        // all, this line throws and the screen does not open.
        deviceBean = (DeviceBean) getIntent().getExtras().get("device_bean");
        logShow("addr: " + deviceBean.getDeviceCode());
        initUI();
    }

    private void initUI() {
        // Shows the device code with every colon removed, the same form setAuthorizeAccount sends
        // to the server.
        tvDeviceNumber.setText(deviceBean.getDeviceCode().replace(":", ""));
        tvDeviceName.setText(deviceBean.getDeviceName());
        tvStart.setText("-");
        tvEnd.setText("-");
        cbForever.setChecked(false);
        cbPermission.setChecked(false);
        // Called directly because setChecked(false) runs before the listener is attached; this
        // replaces the "-" placeholders with the prompts or the stored times.
        setTimeShow();
        //永久开关监听
        cbForever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTimeShow();
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks on every edit whether the title action may be enabled.
                setTitleRightColor2();
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setTitleRightColor2();
            }
        });

        //时间数据
        String[] arrays_hour = getResources().getStringArray(R.array.time_list_hour);
        String[] arrays_minute = getResources().getStringArray(R.array.time_list_minute);
        // Copies the resource arrays into the lists in order, so list index i shows array entry i.
        for (int i = 0; i < arrays_hour.length; i++) {
            hourLists.add("" + arrays_hour[i]);
        }
        for (int i = 0; i < arrays_minute.length; i++) {
            minuteLists.add("" + arrays_minute[i]);
        }
    }

    /**
     * In forever mode both labels show "-" and are disabled, so no popup can open. Otherwise they
     * show the stored times or the prompt strings, which onViewClicked and setAuthorizeAccount
     * compare against to find an unpicked time. Because "-" differs from both prompts, a forever
     * request passes those checks.
     */
    private void setTimeShow() {
        if (cbForever.isChecked()) {
            tvStart.setText("-");
            tvEnd.setText("-");
            tvStart.setEnabled(false);
            tvEnd.setEnabled(false);
        } else {
            tvStart.setEnabled(true);
            tvEnd.setEnabled(true);
            if (TextUtils.isEmpty(endTime)) {
                tvEnd.setText(getResources().getString(R.string.please_select_the_end_time));
            } else {
                tvEnd.setText(endTime);
            }
            if (TextUtils.isEmpty(startTime)) {
                tvStart.setText(getResources().getString(R.string.please_select_the_start_time));
            } else {
                tvStart.setText(startTime);
            }

        }
    }

    /**
     * The title action is enabled only when both phone and name are non-empty. For example, name
     * "Ann" with an empty phone leaves it dimmed and disabled.
     */
    private void setTitleRightColor2() {
        if (!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etName.getText().toString())) {
            tvRight.setTextColor(getResources().getColor(R.color.white));
            tvRight.setEnabled(true);
            rlRight.setEnabled(true);
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
            tvRight.setEnabled(false);
            rlRight.setEnabled(false);
        }
    }

    /**
     * One handler for all seven bound click targets; the generated binding class routes each click
     * here, and the switch picks the branch by view id.
     */
    @OnClick({R.id.rl_base_left, R.id.rl_base_right, R.id.et_name, R.id.et_phone, R.id.rl_phonebook, R.id.tv_start, R.id.tv_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.rl_base_right:
                // The checks run in order, and the first failure shows its toast and returns, so
                // no request is sent.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUI.showShort(R.string.the_name_is_empty);
                    return;
                }
                // Normalises the number by removing dashes, then spaces. For example, "138-0013
                // 8000" becomes "13800138000", so the self-check and the request both see only the
                // remaining characters.
                String numberStr = etPhone.getText().toString();
                String numberStr1 = "";
                if (numberStr.contains("-")) {
                    numberStr1 = numberStr.replace("-", "");
                } else {
                    numberStr1 = numberStr;
                }
                numberStr1 = numberStr1.replace(" ", "");
                // Refuses to authorize the stored own mobile number. This runs before the empty
                // check, so an empty number reaches the empty-number toast only when the stored
                // number is not empty as well.
                if (SharePreferecnceUtils.getShareMobile().equals(numberStr1)) {
                    ToastUI.showShort(R.string.can_not_auth_myself);
                    return;
                }
                if (TextUtils.isEmpty(numberStr1)) {
                    ToastUI.showShort(R.string.phone_number_is_empty);
                    return;
                }
                // A label that still shows the prompt means no time was picked; in forever mode
                // the labels show "-" and pass.
                if (tvStart.getText().toString().equals(getResources().getString(R.string.please_select_the_start_time))) {
                    ToastUI.showShort(R.string.please_select_the_start_time);
                    return;
                }
                if (tvEnd.getText().toString().equals(getResources().getString(R.string.please_select_the_end_time))) {
                    ToastUI.showShort(R.string.please_select_the_end_time);
                    return;
                }

                // The first argument is the forever flag and the second the permission flag, each
                // 1 when its box is checked. For example, forever checked and permission unchecked
                // gives (1, 0).
                if (cbForever.isChecked()) {
                    if (cbPermission.isChecked()) {
                        setAuthorizeAccount(1, 1, numberStr1);
                    } else {
                        setAuthorizeAccount(1, 0, numberStr1);
                    }
                } else {
                    if (cbPermission.isChecked()) {
                        setAuthorizeAccount(0, 1, numberStr1);
                    } else {
                        setAuthorizeAccount(0, 0, numberStr1);
                    }
                }
                break;
            case R.id.et_name:
                etName.setCursorVisible(true);
                break;
            case R.id.et_phone:
                etPhone.setCursorVisible(true);
                break;
            case R.id.rl_phonebook:
                getReadContacts();
                break;
            case R.id.tv_start:
                // position is set before the popup is built, because both the popup's initial
                // selection and its Complete action read it.
                position = start;
                showDateWheelPopWindow();
                break;
            case R.id.tv_end:
                position = end;
                showDateWheelPopWindow();
                break;
        }
    }

    /**
     * Describe：申请读取通讯录权限
     */
    private void getReadContacts() {
        // Requests READ_CONTACTS at runtime. The system contact picker opens only if the
        // permission is granted; its result arrives in onActivityResult under REQUEST_ADDPHONE.
        new RxPermissions(this).request(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Log.e(TAG, "aBoolean: " + aBoolean);
                if (aBoolean) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_ADDPHONE);
                } else {//申请权限失败
                    ToastUI.showShort(R.string.openauthorization_readcontact);
                }
            }
        });
    }

    /**
     * 读取通讯录权限成功后获取联系人姓名和电话
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick cancelled without data returns here and leaves both fields as they were.
        if (data == null) {
            return;
        }
        // Other request codes and cancelled picks change nothing.
        if (requestCode == REQUEST_ADDPHONE && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                // Queries the picked contact URI and moves to its first row.
                // AppUtil.getContactPhone's array is read with index 0 as the number and index 1
                // as the name. Any exception in this block ends in the failure toast.
                Cursor cursor = managedQuery(uri, null, null, null, null);
                cursor.moveToFirst();
                String[] info = AppUtil.getContactPhone(cursor, this);
                // Both fields are cleared first, so a contact with no number leaves the phone
                // field empty instead of keeping the previous number.
                etName.setText("");
                etPhone.setText("");
                etName.setText(info[1]);
                String numStr = info[0];
                if (TextUtils.isEmpty(numStr)) {
                    return;
                }
                // Removes only spaces here; dashes stay in the field until the submit branch
                // strips them.
                String s = numStr.replaceAll(" ", "");
                etPhone.setText(s);
            } catch (Exception e) {
                Toast.makeText(this, R.string.readcontactisfail, Toast.LENGTH_SHORT).show();
            }
        } else {
            return;
        }
    }

    /**
     * 弹出日期滚轮选择器
     */
    private void showDateWheelPopWindow() {
        //创建View对象
        View wheelPop = LayoutInflater.from(this).inflate(R.layout.layout_pop_time, null);
        // Full-width popup sized to its content. The transparent background together with outside
        // touch lets a tap outside the popup dismiss it.
        timePop = new PopupWindow(wheelPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePop.setBackgroundDrawable(new ColorDrawable(0));
        timePop.setOutsideTouchable(true);
        timePop.setFocusable(true);

        /*
         * 这句话使得PopupWindow可以弹出在StatusBar里面
         */
        if (Build.VERSION.SDK_INT >= 21) {
            // Sets PopupWindow's private mLayoutInScreen through reflection. If the field is
            // missing or cannot be accessed, the exception is printed and the popup still shows
            // with its default layout.
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(timePop, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        //日期初始化
        final WheelDatePicker wheel = (WheelDatePicker) wheelPop.findViewById(R.id.wheelPicker);
        // Styles the date wheel; its year, month and day caption views get their own text size and
        // pixel margins through setMargins.
        wheel.setIndicatorColor(getResources().getColor(R.color.black));
        wheel.setItemTextColor(getResources().getColor(R.color.black));
        wheel.setItemTextSize(42);
        wheel.setIndicatorSize(42);
        wheel.setAtmospheric(true);
        wheel.setCurved(true);
        TextView textViewYear = wheel.getTextViewYear();
        TextView textViewMonth = wheel.getTextViewMonth();
        TextView textViewDay = wheel.getTextViewDay();
        textViewYear.setTextSize(15);
        textViewMonth.setTextSize(15);
        textViewDay.setTextSize(15);
        setMargins(textViewYear, 15, 0, 15, 0);
        setMargins(textViewMonth, 15, 0, 15, 0);
        setMargins(textViewDay, 15, 0, 0, 0);

        //时
        final WheelPicker hour_wheel = (WheelPicker) wheelPop.findViewById(R.id.hour_wheel);
        hour_wheel.setData(hourLists);
        //分
        final WheelPicker minute_wheel = (WheelPicker) wheelPop.findViewById(R.id.minute_wheel);
        minute_wheel.setData(minuteLists);
        //秒
        final WheelPicker second_wheel = (WheelPicker) wheelPop.findViewById(R.id.second_wheel);
        second_wheel.setData(minuteLists);
        TextView tvComplete = (TextView) wheelPop.findViewById(R.id.tv_complete);
        tvComplete.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Joins the picked date, formatted "yyyy.MM.dd", with the hour, minute and second
                // entries through the data_time format string. The result is both the shown label
                // and the stored time that setTimeShow restores.
                String date = DateTimeUtil.formatDateTime(wheel.getCurrentDate(),"yyyy.MM.dd");
                String hour = hourLists.get(hour_wheel.getCurrentItemPosition());
                String minute = minuteLists.get(minute_wheel.getCurrentItemPosition());
                String second = minuteLists.get(second_wheel.getCurrentItemPosition());
                if (position == start) {
                    startTime = getString(R.string.data_time,date,hour,minute,second);
                    tvStart.setText(startTime);
                    tvStart.setTextColor(getResources().getColor(R.color.black_575757));
                } else if (position == end) {
                    endTime = getString(R.string.data_time,date,hour,minute,second);
                    tvEnd.setText(endTime);
                    tvEnd.setTextColor(getResources().getColor(R.color.black_575757));
                }
                timePop.dismiss();
            }
        });
        // A separate layout is inflated only to give showAtLocation a view to anchor to; the popup
        // is placed at the bottom of the screen.
        View decorView = LayoutInflater.from(this).inflate(R.layout.activity_key_detail, null);
        timePop.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);

        // Preselects the wheels from the label being edited when it already holds a picked time;
        // otherwise time stays empty when it is handed to DateTimeUtil.
        String time = "";//初始化
        if (position == start) {
            if (!getResources().getString(R.string.please_select_the_start_time).equals(tvStart.getText().toString())) {
                time = tvStart.getText().toString();
            }
        } else if (position == end) {
            if (!getResources().getString(R.string.please_select_the_end_time).equals(tvEnd.getText().toString())) {
                time = tvEnd.getText().toString();
            }
        }
        Calendar stringDotToCalendar = DateTimeUtil.stringDotToCalendar(time);
        int year = stringDotToCalendar.get(Calendar.YEAR);
        // Calendar months count from zero, so one is added. For example, a label in March gives
        // MONTH 2 and selects month 3.
        int month = stringDotToCalendar.get(Calendar.MONTH) + 1;
        int day = stringDotToCalendar.get(Calendar.DATE);
        // A picked time reopens on the same hour: hourLists index i holds hour i, matching how
        // Complete reads the list by position.
        int hour = stringDotToCalendar.get(Calendar.HOUR_OF_DAY);//元素角标
        // Minute and second are also used as list positions, which assumes the lists hold values
        // counting up from zero, one per index.
        int minute = stringDotToCalendar.get(Calendar.MINUTE);
        int second = stringDotToCalendar.get(Calendar.SECOND);
        wheel.setSelectedYear(year);
        wheel.setSelectedMonth(month);
        wheel.setSelectedDay(day);
        hour_wheel.setSelectedItemPosition(hour);
        minute_wheel.setSelectedItemPosition(minute);
        second_wheel.setSelectedItemPosition(second);
    }

    /**
     * 设置控件的外边距
     */
    private static void setMargins(TextView textView, int left, int top, int right, int bottom) {
        // Replaces the view's layout params with new wrap-content LinearLayout params. The margins
        // are therefore raw pixel values, and any earlier params on the view are dropped.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        textView.setLayoutParams(params);
    }

    /**
     * Describe：添加授权账号
     */
    protected void setAuthorizeAccount(int isForever, int authorization, String authMobile) {
        // Forever requests send 0 for both times. Otherwise each label that is not a prompt is
        // parsed to a long by DateTimeUtil.stringParserToLong; if that throws ParseException, the
        // exception is printed and no request is sent.
        try {
            showDialog();
            long beginTime = 0;
            long endTime = 0;
            if (isForever == 0) {
                if (!tvStart.getText().toString().equals(getResources().getString(R.string.please_select_the_start_time))) {
                    beginTime = DateTimeUtil.stringParserToLong(tvStart.getText().toString());
                } else {
                    beginTime = 0;
                }
                if (!tvEnd.getText().toString().equals(getResources().getString(R.string.please_select_the_end_time))) {
                    endTime = DateTimeUtil.stringParserToLong(tvEnd.getText().toString());
                } else {
                    endTime = 0;
                }
            } else {
                beginTime = 0;
                endTime = 0;
            }
            // The call is enqueued and runs asynchronously. Both callback outcomes dismiss the
            // loading dialog shown above.
            RequestServices service = HttpReqManager.createService(RequestServices.class);
            Log.e(TAG, "账号授权:deviceBean.getDeviceName:" + deviceBean.getDeviceName() +
                    ",deviceBean.getDeviceCode:" + deviceBean.getDeviceCode().replace(":", "") +
                    ",deviceBean.getDeviceType:" + deviceBean.getDeviceType() +
                    ",phone:" + authMobile +
                    ",fullName:" + etName.getText().toString() +
                    ",authMobile:" + SharePreferecnceUtils.getShareMobile() +
                    ",authFullName:" + SharePreferecnceUtils.getShareFullname() +
                    ",beginTime:" + beginTime +
                    ",endTime:" + endTime +
                    ",permanent:" + isForever +
                    ",authorization:" + authorization);
            // Arguments follow postAuthorizeAccount's order: device name, colon-free code and
            // type, the person's number and name, the device's auth mobile and full name, the two
            // times, then the forever and permission flags.
            service.postAuthorizeAccount(
                    deviceBean.getDeviceName(),
                    deviceBean.getDeviceCode().replace(":", ""),
                    deviceBean.getDeviceType(),
                    authMobile,
                    etName.getText().toString(),
                    deviceBean.getAuthMobile(),
                    deviceBean.getAuthFullName(),
                    beginTime,
                    endTime,
                    isForever,
                    authorization
            ).enqueue(new StringCallback() {
                @Override
                public void onSuccess(int code, Response<ResponseBody> response, String content) {
                    logShow("setAuthorizeAccount   content==" + content);
                    dismissDialog();
                    showToast();
                }

                @Override
                public void onFail(int code, String msg) {
                    dismissDialog();
                    // Shows the server's message when one is given, and the generic network-error
                    // text otherwise.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUI.showShort(msg);
                    } else {
                        ToastUI.showShort(R.string.network_error);
                    }
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a centred toast from a custom layout, with the success text set and the tip line
     * hidden. After 3000 ms it cancels the toast, finishes the activity and posts "update.key.ui"
     * and then "account.authorization" on EventBus, so subscribed screens can refresh.
     */
    private void showToast() {
        //实例化view对象
        View view = getLayoutInflater().inflate(R.layout.layout_toast, null);
        //获取控件并修改
        TextView tv_success = (TextView) view.findViewById(R.id.tv_success);
        tv_success.setText(R.string.add_success);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.GONE);

        //创建Toast对象
        final Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
                finish();
                EventBus.getDefault().post(new EventBusMessage("update.key.ui"));
                EventBus.getDefault().post(new EventBusMessage("account.authorization"));
            }
        }, 3000);
    }
    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
