/*
 * Shows one of four screens for a single lock device, picked by the "key_detail" intent extra: a
 * read-only key detail view loaded from the server, a lock settings screen for renaming, an
 * account authorization form and a temporary authorization form. initUI sets the title, the right
 * title button's label and enabled state, and the visible section for the mode. It then wires the
 * text watchers and the permanent checkbox. One click handler serves every screen, and the right
 * title button picks what to submit by comparing its own label with the string resources initUI
 * set. Forms can be filled from the contacts picker and from wheel pop-ups. Each submit is a
 * Retrofit call whose success closes the activity and posts EventBus refresh messages. The shared
 * deviceBean comes from the intent and, in the key detail mode, is replaced by the server's copy.
 */
package com.quavidex.locksmith.activity.key;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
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
import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.activity.EditLockNameActivity;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.bean.KeyDetail;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.callback.StringCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.home.HistoryActivity;
import com.quavidex.locksmith.utils.AppUtil;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.DateTimeUtil;
import com.quavidex.locksmith.utils.DoubleClick;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Views are bound through ButterKnife annotations, and showDialog, dismissDialog and
 * createStatusView are inherited, since this class does not define them.
 */
public class KeyDetailActivity extends BaseActivity {
    @BindView(R.id.img_base_left) ImageView imgLeft;
    @BindView(R.id.tv_base_left) TextView tvLeft;
    @BindView(R.id.tv_base_title) TextView tvTitle;
    @BindView(R.id.rl_base_right) RelativeLayout layBaseRight;
    @BindView(R.id.tv_base_right) TextView tvRight;
    @BindView(R.id.img_base_right) ImageView mImg_base_right;
    @BindView(R.id.title_bar) LinearLayout mTitle_bar;
    @BindView(R.id.layout_key_detail) LinearLayout layKeyDetail;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_code) TextView tvCode;
    @BindView(R.id.tv_source) TextView tvSource;
    @BindView(R.id.tv_type) TextView tvType;
    @BindView(R.id.tv_add_time) TextView tvAddTime;
    @BindView(R.id.tv_start_time) TextView tvStartTime;
    @BindView(R.id.layout_use_period) LinearLayout layUsePeriod;
    @BindView(R.id.lay_add_time) LinearLayout layAddTime;
    @BindView(R.id.tv_assign_permissions) TextView tvAssignPermissions;
    @BindView(R.id.tv_unlock_count) TextView tvUnlockCount;
    @BindView(R.id.lay_set) LinearLayout laySet;
    @BindView(R.id.tv_lock_name) TextView tvLockname;
    @BindView(R.id.lay_unlock_count) LinearLayout layUnlockCount;
    @BindView(R.id.lay_authorization) LinearLayout layAuthorization;
    @BindView(R.id.tv_auth_name) TextView tvAuthName;
    @BindView(R.id.tv_auth_code) TextView tvAuthCode;
    @BindView(R.id.cb_time_authorize) CheckBox cbTimeAuthorize;
    @BindView(R.id.lay_authorization_time) LinearLayout layAuthorizationTime;
    @BindView(R.id.lay_start_time) LinearLayout layStartTime;
    @BindView(R.id.lay_end_time) LinearLayout layEndTime;
    @BindView(R.id.tv_auth_start_time) TextView tvAuthStartTime;
    @BindView(R.id.tv_auth_end_time) TextView tvAuthEndTime;
    @BindView(R.id.cb_assign_permissions) CheckBox cbAssignPermissions;
    @BindView(R.id.lay_temporary) LinearLayout layTemporary;
    @BindView(R.id.tv_temp_name) TextView tvTempName;
    @BindView(R.id.tv_temp_type) TextView tvTempType;
    @BindView(R.id.tv_temp_code) TextView tvTempCode;
    @BindView(R.id.tv_temp_time) TextView tvTempTime;
    @BindView(R.id.et_auth_name) EditText etAuthName;
    @BindView(R.id.et_authorized) EditText etAuthorized;

    @BindView(R.id.et_temp_name)
    EditText etTempName;
    @BindView(R.id.et_temp_phone)
    EditText etTempPhone;

    /**
     * Request code for the contacts picker started in getReadContacts and matched in
     * onActivityResult.
     */
    private static final int REQUEST_ADDPHONE = 1001;

    /**
     * Request code for EditLockNameActivity; onActivityResult matches it to read the edited name
     * back.
     */
    public static final int KEY_LOCK_NAME = 1000;
    private static final String TAG = KeyDetailActivity.class.getSimpleName().toString();
    /**
     * Read once from the intent in initUI, where a missing extra gives 1; onActivityResult also
     * uses it to choose which form a picked contact fills.
     */
    private int detail;//当前Detail类型  1.钥匙详情 2.门锁设置 4.账号授权 5.临时授权
    /**
     * Starts as the intent's "device_bean" extra and is replaced by the server result in initData,
     * so reads made before that response see the intent copy.
     */
    private DeviceBean deviceBean;
    /**
     * Last times chosen in the date pop-up, in the R.string.data_time format; setTimeShow puts
     * them back when the permanent box is unchecked again.
     */
    private String startTime;
    private String endTime;
    /**
     * Set by the start and end time clicks just before showDateWheelPopWindow, which reads it to
     * preset the wheels and to choose which field Complete fills.
     */
    private int position;//1:start 2:end
    public static final int start = 1;
    public static final int end = 2;
    /**
     * Duration pop-up, built on first use and kept for reuse.
     */
    private PopupWindow pop;
    /**
     * Date pop-up, rebuilt on every open.
     */
    private PopupWindow timePop;
    /**
     * The four duration labels for the temporary wheel; the right button maps the chosen label
     * back to 15, 30, 45 or 60 minutes.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Hour labels from R.array.time_list_hour; the wheel position is the index into this list.
     */
    private List<String> hourLists = new ArrayList<>();
    /**
     * Minute labels, shared by the minute wheel and the seconds wheel.
     */
    private List<String> minuteLists = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * initUI runs after super.onCreate and reads the bound views at once, so the content view and
     * binding must be in place by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    /**
     * One layout holds the sections for all modes; initUI makes only the current mode's section
     * visible.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_key_detail;
    }

    private void initUI() {
        // Pads the title bar's top by the value createStatusView returns, so the bar sits below
        // that view.
        mTitle_bar.setPadding(0,createStatusView(this),0,0);
        imgLeft.setImageResource(R.mipmap.backward_ic);
        tvLeft.setText(R.string.mainactivity_key);
        mImg_base_right.setVisibility(View.GONE);

        // The intent must carry extras, because getExtras() is dereferenced without a check when
        // reading "device_bean".
        detail = getIntent().getIntExtra("key_detail", 1);
        deviceBean = (DeviceBean) getIntent().getExtras().get("device_bean");

        // Mode 1 loads details from the server. Modes 2, 4 and 5 start with the right button
        // greyed and disabled until input enables it.
        if (detail == 1) {
            tvTitle.setText(R.string.key_detail);
            layKeyDetail.setVisibility(View.VISIBLE);
            initData();//绑定详情请求
        } else if (detail == 2) {
            tvTitle.setText(R.string.mysetting_title);
            tvRight.setText(R.string.save);
            tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
            // In mode 2 only tvRight is disabled; onActivityResult enables it again when a changed
            // lock name comes back.
            tvRight.setEnabled(false);
            laySet.setVisibility(View.VISIBLE);
            tvLockname.setText(deviceBean.getDeviceName());
        } else if (detail == 4) {
            tvTitle.setText(R.string.account_authorization);
            tvRight.setText(R.string.complete);
            tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
            tvRight.setEnabled(false);
            layBaseRight.setEnabled(false);
            layAuthorization.setVisibility(View.VISIBLE);
            tvAuthName.setText(deviceBean.getDeviceName());
            // Colons are stripped from the device code, so "AA:BB:CC" shows as "AABBCC", the same
            // form sent in the server calls here.
            tvAuthCode.setText(deviceBean.getDeviceCode().replace(":",""));
            // setTimeShow is called directly because the checkbox listener is only attached at the
            // end of initUI, so setChecked here does not trigger it.
            if (deviceBean.getPermanent() == 0) {
                cbTimeAuthorize.setChecked(false);
                setTimeShow();
            } else {
                cbTimeAuthorize.setChecked(true);
                setTimeShow();
            }
            // Any non-zero authorization value checks the assign-permissions box.
            if (deviceBean.getAuthorization() == 0) {
                cbAssignPermissions.setChecked(false);
            } else {
                cbAssignPermissions.setChecked(true);
            }
        } else if (detail == 5) {
            tvTitle.setText(R.string.temporary_authorization);
            tvRight.setText(R.string.generate_authorized);
            tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
            tvRight.setEnabled(false);
            layBaseRight.setEnabled(false);
            layTemporary.setVisibility(View.VISIBLE);
            tvTempName.setText(deviceBean.getDeviceName());
            tvTempCode.setText(deviceBean.getDeviceCode().replace(":",""));
            // Only device type 1 gets a type label; any other type leaves the layout's text
            // unchanged.
            if (deviceBean.getDeviceType() == 1) {
                tvTempType.setText(getResources().getString(R.string.authorization_door_lock));
            }
        }
//时间
        lists.add(getResources().getString(R.string.time_min_15));
        lists.add(getResources().getString(R.string.time_min_30));
        lists.add(getResources().getString(R.string.time_min_45));
        lists.add(getResources().getString(R.string.time_min_60));
//小时
        String[] hourList = getResources().getStringArray(R.array.time_list_hour);
        for (int i = 0; i < hourList.length; i++) {
            hourLists.add("" + hourList[i]);
        }
//分钟
        String[] minuteList = getResources().getStringArray(R.array.time_list_minute);
        for (int i = 0; i < minuteList.length; i++) {
            minuteLists.add("" + minuteList[i]);
        }

        // Each edit of the account name or phone re-checks whether the right button may be
        // enabled; the watchers are attached in every mode.
        etAuthName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setTitleRightColor();
            }
        });

        etAuthorized.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setTitleRightColor();
            }
        });

        //临时授权
        etTempName.addTextChangedListener(new TextWatcher() {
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
        // The temporary name and phone fields use setTitleRightColor2, which checks only these two
        // fields.
        etTempPhone.addTextChangedListener(new TextWatcher() {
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

        // Toggling permanent switches both time rows between "-" and the picked or prompt text.
        cbTimeAuthorize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setTimeShow();
            }
        });
    }

    /**
     * Requests the key detail for the signed-in mobile and the colon-free device code. On success
     * it replaces deviceBean with the server's copy and fills the mode 1 views.
     */
    private  void initData() {
        showDialog();
        String shareMobile = SharePreferecnceUtils.getShareMobile();
        RequestServices service = HttpReqManager.createService(RequestServices.class);
        Log.e(TAG, "initData:shareMobile:" + shareMobile + ",deviceBean.getDeviceCode:" + deviceBean.getDeviceCode());

        Call<ResponseBody> call = service.getKeyDetail(shareMobile, deviceBean.getDeviceCode().replace(":",""));
        call.enqueue(new BaseCallResultback() {
            @Override
            public void onSuccess(String code, String result) {
                Log.e(TAG, "result:" + result);
                dismissDialog();
                Gson gson = new Gson();
                // Because deviceBean is replaced here, later reads such as the device code passed
                // to HistoryActivity use the server's values.
                KeyDetail keyDetail = gson.fromJson(result, KeyDetail.class);
                DeviceBean content = keyDetail.getContent();
                deviceBean = content;
                tvName.setText(deviceBean.getDeviceName());
                tvCode.setText(deviceBean.getDeviceCode().replace(":",""));
                tvSource.setText(deviceBean.getAuthMobile());
                if (deviceBean.getDeviceType() == 1) {
                    tvType.setText(getResources().getString(R.string.authorization_door_lock));
                }
                // Add, begin and end times are read as epoch milliseconds, since Date(long) takes
                // milliseconds, and are shown in local time as yyyy.MM.dd HH:mm:ss.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                Date addDate = new Date(deviceBean.getAddTime());
                Date beginDate = new Date(deviceBean.getBeginTime());
                Date endDate = new Date(deviceBean.getEndTime());
                String addT = sdf.format(addDate);
                String beginT = sdf.format(beginDate);
                String endT = sdf.format(endDate);
                tvAddTime.setText(addT);
                // A non-permanent key shows its begin and end times on two lines; otherwise the
                // permanent label is shown.
                if (deviceBean.getPermanent() == 0) {
                    tvStartTime.setText(beginT + "\n" + endT);
                } else {
                    tvStartTime.setText(getResources().getString(R.string.authorization_permanent));
                }
                if (deviceBean.getAuthorization() == 0) {
                    tvAssignPermissions.setText(getResources().getString(R.string.no));
                } else {
                    tvAssignPermissions.setText(getResources().getString(R.string.yes));
                }
                tvUnlockCount.setText(deviceBean.getOperCount() + "");
                // Role type 1 hides the use period row, and any other role hides the add time row,
                // so one of the two rows is always hidden.
                if (deviceBean.getRoleType() == 1) {
                    layUsePeriod.setVisibility(View.GONE);
                } else {
                    layAddTime.setVisibility(View.GONE);
                }
            }

            // A server message is shown when present; TextUtils.isEmpty treats null and "" alike,
            // so either falls back to the network error text.
            @Override
            public void onFail(String code, String msg) {
                dismissDialog();
                if (!TextUtils.isEmpty(msg)){
                    ToastUI.showShort(msg);
                }else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        });
    }

    /**
     * When the box is checked the grant is permanent, and both time views show "-" and are
     * disabled, so a tap on them does not reach the click handler. When unchecked it shows the
     * stored times, or the prompt strings if nothing was picked. The submit path detects unpicked
     * times by comparing against those same prompts.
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
            if (TextUtils.isEmpty(endTime)) {
                tvAuthEndTime.setText(getResources().getString(R.string.please_select_the_end_time));
            } else {
                tvAuthEndTime.setText(endTime);
            }
            if (TextUtils.isEmpty(startTime)) {
                tvAuthStartTime.setText(getResources().getString(R.string.please_select_the_start_time));
            } else {
                tvAuthStartTime.setText(startTime);
            }
        }
    }

    /**
     * Asks for READ_CONTACTS through RxPermissions. When granted it opens the contacts picker for
     * a result under REQUEST_ADDPHONE; when denied it shows a toast asking the user to allow
     * access.
     */
    private void getReadContacts() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e(TAG, "aBoolean: " + aBoolean);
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
     * Every id in the annotation must have a case below, or its click is dropped silently.
     */
    @OnClick({R.id.img_phonebook, R.id.rl_phonebook, R.id.lay_lock_name, R.id.lay_unlock_count, R.id.rl_base_left, R.id.rl_base_right, R.id.tv_auth_start_time, R.id.tv_auth_end_time, R.id.lay_authorization_time, R.id.et_auth_name, R.id.et_authorized,R.id.et_temp_name, R.id.et_temp_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_phonebook://通讯录
            case R.id.img_phonebook:
                getReadContacts();
                break;
            // Tapping an input makes its cursor visible.
            case R.id.et_auth_name:
                etAuthName.setCursorVisible(true);
                break;
            case R.id.et_authorized:
                etAuthorized.setCursorVisible(true);
                break;
            case R.id.et_temp_name:
                etTempName.setCursorVisible(true);
                break;
            case R.id.et_temp_phone:
                etTempPhone.setCursorVisible(true);
                break;
            // Passes the current label to the editor; the edited name returns under KEY_LOCK_NAME
            // in onActivityResult.
            case R.id.lay_lock_name:
                Intent intent1 = new Intent(KeyDetailActivity.this, EditLockNameActivity.class);
                intent1.putExtra(Constants.KEY_LOCK_NAME,tvLockname.getText().toString());
                startActivityForResult(intent1,KeyDetailActivity.KEY_LOCK_NAME);
                break;
            case R.id.lay_unlock_count:
                Intent intent = new Intent(KeyDetailActivity.this, HistoryActivity.class);
                // Passes the device code with its colons, unlike the server calls in this class,
                // which strip them.
                intent.putExtra(Constants.INTENT_MAC,deviceBean.getDeviceCode());
                startActivity(intent);
                break;
            case R.id.rl_base_left:
                finish();
                break;
            // The action is chosen by the label initUI set: generate_authorized is mode 5,
            // complete is mode 4 and save is mode 2. A label matching none of them does nothing.
            case R.id.rl_base_right:
                if (tvRight.getText().toString().equals(getResources().getString(R.string.generate_authorized))) {
                    // The phone is normalized by removing dashes and then spaces, so "138-1234
                    // 5678" becomes "13812345678".
                    String temp = etTempPhone.getText().toString();
                    String phone = "";
                    if (temp.contains("-")) {
                        phone = temp.replace("-", "");
                    } else {
                        phone = temp;
                    }
                    phone = phone.replace(" ", "");

                    // The self-authorization check runs before the empty check and stops when the
                    // normalized number equals the signed-in mobile.
                    if (SharePreferecnceUtils.getShareMobile().equals(phone)) {
                        ToastUI.showShort(R.string.can_not_auth_myself);
                        return;
                    }

                    if (TextUtils.isEmpty(phone)) {
                        ToastUI.showShort(R.string.phone_number_is_empty);
                    } else if (TextUtils.isEmpty(etTempName.getText().toString())) {
                        ToastUI.showShort(R.string.the_name_is_empty);
                    } else {
                        // The duration label maps back to minutes. Any label other than the 15, 30
                        // and 45 entries, including the 60 entry or the layout's initial text,
                        // sends 60.
                        if (tvTempTime.getText().toString().equals(getResources().getString(R.string.time_min_15))) {
                            setAuthorizeTemporary(15, phone);
                        } else if (tvTempTime.getText().toString().equals(getResources().getString(R.string.time_min_30))) {
                            setAuthorizeTemporary(30, phone);
                        } else if ((tvTempTime.getText().toString().equals(getResources().getString(R.string.time_min_45)))) {
                            setAuthorizeTemporary(45, phone);
                        } else {
                            setAuthorizeTemporary(60, phone);
                        }
                    }
                } else if (tvRight.getText().toString().equals(getResources().getString(R.string.complete))) {

                    String temp = etAuthorized.getText().toString();
                    String phone = "";
                    if (temp.contains("-")) {
                        phone = temp.replace("-", "");
                    } else {
                        phone = temp;
                    }
                    phone = phone.replace(" ", "");
                    if (SharePreferecnceUtils.getShareMobile().equals(phone)) {
                        ToastUI.showShort(R.string.can_not_auth_myself);
                        return;
                    }

                    if (TextUtils.isEmpty(phone)) {
                        ToastUI.showShort(R.string.phone_number_is_empty);
                    } else if (TextUtils.isEmpty(etAuthName.getText().toString())) {
                        ToastUI.showShort(R.string.the_name_is_empty);
                    } else {
                        // A checked time box sends permanent 1 with no time checks. The
                        // assign-permissions box decides whether the second argument is 1 or 0.
                        if (cbTimeAuthorize.isChecked()) {
                            //永久授权
                            if (cbAssignPermissions.isChecked()) {
                                setAuthorizeAccount(1, 1, phone);
                            } else {
                                setAuthorizeAccount(1, 0, phone);
                            }
                        } else {
                            // A time-limited grant needs both times picked, which is detected by a
                            // view still holding its prompt string.
                            if (tvAuthStartTime.getText().toString().equals(getResources().getString(R.string.please_select_the_start_time))) {
                                ToastUI.showShort(R.string.please_select_the_start_time);
                            } else if (tvAuthEndTime.getText().toString().equals(getResources().getString(R.string.please_select_the_end_time))) {
                                ToastUI.showShort(R.string.please_select_the_end_time);
                            } else {
                                if (cbAssignPermissions.isChecked()) {
                                    setAuthorizeAccount(0, 1, phone);
                                } else {
                                    setAuthorizeAccount(0, 0, phone);
                                }
                            }
                        }
                    }
                } else if (tvRight.getText().toString().equals(getResources().getString(R.string.save))) {

                    // The comparison name is the device name when isChinese is true and the
                    // chestofdrawers string otherwise. The rename request is sent only if the
                    // label differs from it.
                    String realName = LockSmithApplication.getInstance().isChinese()?deviceBean.getDeviceName():getString(R.string.chestofdrawers);
                    if (!tvLockname.getText().toString().equals(realName)){
                        getModifyName(deviceBean.getDeviceCode().replace(":",""));
                    }
                }
                break;
            // Both time labels open the same date pop-up; position tells it which field to fill.
            case R.id.tv_auth_start_time:
                position = start;
                showDateWheelPopWindow();
                break;
            case R.id.tv_auth_end_time:
                position = end;
                showDateWheelPopWindow();
                break;
            case R.id.lay_authorization_time:
                showWheelPopWindow();
                break;
        }
    }

    /**
     * Enables and whitens the right button only when both the account phone and name are
     * non-empty. It toggles layBaseRight too, since that container's id is what the click handler
     * listens on.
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
     * Same rule as setTitleRightColor, applied to the temporary phone and name fields.
     */
    private void setTitleRightColor2() {
        if (!TextUtils.isEmpty(etTempPhone.getText().toString()) && !TextUtils.isEmpty(etTempName.getText().toString())) {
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
     * Shows layout_toast centered. After 3000 ms it cancels the toast, finishes the activity and
     * posts the three refresh messages, so the account screen stays open for those 3 seconds. new
     * Handler() binds to the looper of the calling thread.
     */
    private void showToast() {
        View layout = getLayoutInflater().inflate(R.layout.layout_toast, null);
        final Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
                finish();
                EventBus.getDefault().post(new EventBusMessage("update.key.ui"));//键管理
                EventBus.getDefault().post(new EventBusMessage("account.authorization"));//授权界面刷新
                EventBus.getDefault().post(new EventBusMessage("temporary.authorization"));//授权界面刷新
            }
        }, 3000);
    }

    /**
     * Builds a fresh pop-up on every call, with a date wheel and hour, minute and second wheels,
     * shows it at the bottom, then presets the wheels from the field being edited.
     */
    private void showDateWheelPopWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_pop_time, null);
        timePop = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background together with outside touch and focus lets a tap outside the
        // pop-up dismiss it.
        timePop.setBackgroundDrawable(new ColorDrawable(0x00));
        timePop.setOutsideTouchable(true);
        timePop.setFocusable(true);
        // On API 21 and above this sets PopupWindow's private mLayoutInScreen field through
        // reflection. If the field is missing or inaccessible, the stack trace is printed and the
        // pop-up shows with its default layout.
        if (Build.VERSION.SDK_INT >= 21) {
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
        final WheelDatePicker wheel = (WheelDatePicker) popupView.findViewById(R.id.wheelPicker);

        wheel.setIndicatorColor(getResources().getColor(R.color.textcolor_gray));
        wheel.setItemTextColor(getResources().getColor(R.color.black));
        wheel.setItemTextSize(50);
        wheel.setIndicatorSize(50);
        wheel.setAtmospheric(true);
        wheel.setCurved(true);
        // The year, month and day labels get smaller text and explicit margins through setMargins.
        TextView myTvYear = wheel.getTextViewYear();
        TextView myTvMonth = wheel.getTextViewMonth();
        TextView myTvDay = wheel.getTextViewDay();
        myTvYear.setTextSize(15);
        myTvMonth.setTextSize(15);
        myTvDay.setTextSize(15);
        //设置textview的布局属性
        setMargins(myTvYear,15,0,15,0);
        setMargins(myTvMonth,15,0,15,0);
        setMargins(myTvDay,15,0,0,0);
        final WheelPicker hourWheel = (WheelPicker) popupView.findViewById(R.id.hour_wheel);
        hourWheel.setData(hourLists);
        final WheelPicker muniteWheel = (WheelPicker) popupView.findViewById(R.id.minute_wheel);
        muniteWheel.setData(minuteLists);
        // The seconds wheel reuses the minute labels, so it offers the same entries as the minute
        // wheel.
        final WheelPicker secondWheel = (WheelPicker) popupView.findViewById(R.id.second_wheel);
        secondWheel.setData(minuteLists);
        TextView complete = (TextView) popupView.findViewById(R.id.tv_complete);
        complete.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Complete reads the date as yyyy.MM.dd and the three time labels by wheel
                // position. It formats them with data_time into startTime or endTime according to
                // position, shows the result in dark text and dismisses the pop-up.
                String time1 = DateTimeUtil.formatDateTime(wheel.getCurrentDate(), "yyyy.MM.dd");
                String time2 = hourLists.get(hourWheel.getCurrentItemPosition());
                String time3 = minuteLists.get(muniteWheel.getCurrentItemPosition());
                String time4 = minuteLists.get(secondWheel.getCurrentItemPosition());
                if (position == start) {
                    startTime = getString(R.string.data_time, time1, time2, time3, time4);
                    tvAuthStartTime.setText(startTime);
                    tvAuthStartTime.setTextColor(getResources().getColor(R.color.black_575757));
                } else if (position == end) {
                    endTime = getString(R.string.data_time, time1, time2, time3, time4);
                    tvAuthEndTime.setText(endTime);
                    tvAuthEndTime.setTextColor(getResources().getColor(R.color.black_575757));
                }
                timePop.dismiss();
            }
        });
        // A newly inflated copy of the activity layout serves as the parent for showAtLocation at
        // the bottom of the screen.
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_key_detail, null);
        timePop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // time stays empty while the field shows its prompt; otherwise the shown text is parsed
        // back by DateTimeUtil.stringDotToCalendar.
        String time = "";
        if (position == start) {
            if (!getResources().getString(R.string.please_select_the_start_time).equals(tvAuthStartTime.getText().toString())) {
                time = tvAuthStartTime.getText().toString();
            }
        } else if (position == end) {
            if (!getResources().getString(R.string.please_select_the_end_time).equals(tvAuthEndTime.getText().toString())) {
                time = tvAuthEndTime.getText().toString();
            }
        }
        Calendar calendar = DateTimeUtil.stringDotToCalendar(time);
        int year = calendar.get(Calendar.YEAR);
        // Adds 1 to Calendar's zero-based month, so March, which Calendar reports as 2, is passed
        // as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // For a parsed 14:05:30 the hour wheel gets position 13, the minute wheel 5 and the second
        // wheel 30.
        int hour = calendar.get(Calendar.HOUR_OF_DAY) - 1;
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        wheel.setSelectedYear(year);
        wheel.setSelectedMonth(month);
        wheel.setSelectedDay(day);
        hourWheel.setSelectedItemPosition(hour);
        muniteWheel.setSelectedItemPosition(minute);
        secondWheel.setSelectedItemPosition(second);


    }

    /**
     * Replaces the view's layout params with new wrap-content LinearLayout params carrying the
     * given margins in pixels, so any earlier params on the view are dropped.
     */
    private static void setMargins(TextView v, int l, int t, int r, int b) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(l, t, r, b);
        v.setLayoutParams(p);
    }

    /**
     * The duration pop-up is built once and cached in pop; later calls only show it again, so the
     * wheel keeps its last position.
     */
    private void showWheelPopWindow() {
        if (pop == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.layout_pop_wheel, null);
            pop = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pop.setBackgroundDrawable(new ColorDrawable(0x00));
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    mLayoutInScreen.setAccessible(true);
                    mLayoutInScreen.set(pop, true);

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            final WheelPicker wheel = (WheelPicker) popupView.findViewById(R.id.wheelPicker);
            wheel.setData(lists);
            TextView complete = (TextView) popupView.findViewById(R.id.tv_complete);
            complete.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Writes the chosen label into tvTempTime, which the right button later maps
                    // to minutes.
                    pop.dismiss();
                    tvTempTime.setText(lists.get(wheel.getCurrentItemPosition()));
                }
            });
        }

        View parent = LayoutInflater.from(this).inflate(R.layout.activity_key_detail, null);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Any result without data is ignored, even for a known request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADDPHONE://读取联系人返回码
                if (resultCode == RESULT_OK) {
                    // Any exception here, including a null cursor from the query, shows the
                    // read-failed toast instead.
                    try {
                        Uri uri = data.getData();
                        ContentResolver cr = getContentResolver();
                        // The cursor is moved to its first row before AppUtil.getContactPhone
                        // reads it. Index 0 of the result is used as the phone and index 1 as the
                        // name.
                        Cursor cursor = cr.query(uri, null, null, null, null);

                        //指针指向第一条
                        cursor.moveToFirst();

                        String[] contact = AppUtil.getContactPhone(cursor, this);
                        cursor.close();
                        //结果
                        String phoneResult = contact[0];
                        // Both fields are cleared first, so a contact without a number leaves the
                        // phone field empty rather than keeping the old value. Each setText fires
                        // the watchers, which re-check the right button.
                        if (detail == 4) {
                            etAuthName.setText("");
                            etAuthorized.setText("");
                            etAuthName.setText(contact[1]);
                            if (!TextUtils.isEmpty(phoneResult)) {
                                phoneResult = phoneResult.replaceAll(" ", "");
                                etAuthorized.setText(phoneResult);
                            }
                        } else if (detail == 5) {
                            etTempName.setText("");
                            etTempPhone.setText("");
                            etTempName.setText(contact[1]);
                            if (!TextUtils.isEmpty(phoneResult)) {
                                phoneResult = phoneResult.replaceAll(" ", "");
                                etTempPhone.setText(phoneResult);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, R.string.readcontactisfail, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // If the returned name differs from the comparison name, the label updates and Save is
            // enabled. The case then falls into default, which only breaks.
            case KEY_LOCK_NAME:
                String lockName = data.getStringExtra(Constants.KEY_LOCK_NAME);
                String realName = LockSmithApplication.getInstance().isChinese()?deviceBean.getDeviceName():getString(R.string.chestofdrawers);
                if (!lockName.equals(realName)){
                    tvLockname.setText(lockName);
                    tvRight.setEnabled(true);
                    tvRight.setTextColor(getResources().getColor(R.color.white));
                }
            default:
                break;
        }
    }

    /**
     * Receives EventBus messages on the main thread; the two matched messages take no action, and
     * all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage message) {
        logShow("eventBusMessage: " + message);

        switch (message.message) {
            case "setLowElectricity"://低电量
                break;
            case "setAutioLock"://自动上锁
                break;
        }
    }

    /**
     * Posts the current lock label as the new name, together with the signed-in mobile and the
     * given colon-free device code.
     */
    private void getModifyName(String deviceMac) {
        showDialog();
        String shareMobile = SharePreferecnceUtils.getShareMobile();
        RequestServices service = HttpReqManager.createService(RequestServices.class);
        Call<ResponseBody> call = service.postModifyDeviceName(shareMobile, deviceMac, tvLockname.getText().toString());
        call.enqueue(getModifyNameBackcall());
    }

    /**
     * On success this closes the screen and posts update.key.ui. On failure it shows the server
     * message or the network error text.
     */
    @NonNull
    private BaseCallResultback getModifyNameBackcall() {
        return new BaseCallResultback() {
            @Override
            public void onSuccess(String code, String result) {
                logShow("getModifyName  result==" + result);
                dismissDialog();
                finish();
                EventBus.getDefault().post(new EventBusMessage("update.key.ui"));//键管理
            }

            @Override
            public void onFail(String code, String msg) {
                dismissDialog();
                if (!TextUtils.isEmpty(msg)){
                    ToastUI.showShort(msg);
                }else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        };
    }

    /**
     * 临时授权
     *
     * @param authorizedTime
     * @param phone
     */
    private void setAuthorizeTemporary(int authorizedTime, String phone) {
        // Sends the device name, colon-free code and type, the grantee's phone and name, the
        // signed-in user's mobile and full name, and the duration in minutes. Success closes at
        // once and posts three refresh messages.
        showDialog();
        RequestServices service = HttpReqManager.createService(RequestServices.class);

        Log.e(TAG, "临时授权:deviceBean.getDeviceName:" + deviceBean.getDeviceName()
                + ",deviceBean.getDeviceCode:" + deviceBean.getDeviceCode().replace(":","")
                + ",deviceBean.getDeviceType:" + deviceBean.getDeviceType()
                + ",phone:" + phone
                + ",fullName:" + etTempName.getText().toString()
                + ",authMobile:" + SharePreferecnceUtils.getShareMobile()
                + ",authFullName:" + SharePreferecnceUtils.getShareFullname()
                + ",authorizedTime:" + authorizedTime);

        Call<ResponseBody> call = service.postAuthorizeTemporary(deviceBean.getDeviceName(), deviceBean.getDeviceCode().replace(":",""), deviceBean
                        .getDeviceType(), phone, etTempName.getText().toString(), SharePreferecnceUtils.getShareMobile(),
                SharePreferecnceUtils.getShareFullname(), authorizedTime);
        call.enqueue(new StringCallback() {
            @Override
            public void onSuccess(int code, Response<ResponseBody> response, String content) {
                logShow("setAuthorizeTemporary  content==" + content);
                dismissDialog();
                finish();
                EventBus.getDefault().post(new EventBusMessage("update.key.ui"));//键管理
                EventBus.getDefault().post(new EventBusMessage("temporary.authorization"));//授权界面刷新
                EventBus.getDefault().post(new EventBusMessage("account.authorization"));//授权界面刷新
            }

            @Override
            public void onFail(int code, String msg) {
                dismissDialog();
                if (!TextUtils.isEmpty(msg)){
                    ToastUI.showShort(msg);
                }else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        });
    }

    /**
     * 账号授权
     *
     * @param permanent
     * @param authorization
     * @param phone
     */
    protected void setAuthorizeAccount(int permanent, int authorization, String phone) {
        // Begin and end stay 0 unless permanent is 0 and a time was picked, in which case they are
        // parsed from the displayed text by stringParserToLong.
        long beginCalendar = 0, endCalendar = 0;
        // A ParseException while parsing skips the request entirely, and its stack trace is
        // printed.
        try {
            showDialog();

            if (permanent == 0) {
                if (!tvAuthStartTime.getText().toString().equals(getResources().getString(R.string.please_select_the_start_time))) {
                    beginCalendar = DateTimeUtil.stringParserToLong(tvAuthStartTime.getText().toString());
                }
                if (!tvAuthEndTime.getText().toString().equals(getResources().getString(R.string.please_select_the_end_time))) {
                    endCalendar = DateTimeUtil.stringParserToLong(tvAuthEndTime.getText().toString());
                }
            }

            RequestServices service = HttpReqManager.createService(RequestServices.class);
            Log.e(TAG, "账号授权:deviceBean.getDeviceName:" + deviceBean.getDeviceName()
                    + ",deviceBean.getDeviceCode:" + deviceBean.getDeviceCode().replace(":","")
                    + ",deviceBean.getDeviceType:" + deviceBean.getDeviceType()
                    + ",phone:" + phone
                    + ",fullName:" + etAuthName.getText().toString()
                    + ",authMobile:" + SharePreferecnceUtils.getShareMobile()
                    + ",authFullName:" + SharePreferecnceUtils.getShareFullname()
                    + ",beginTime:" + startTime
                    + ",endTime:" + endCalendar
                    + ",permanent:" + permanent
                    + ",authorization:" + authorization);

            Call<ResponseBody> call = service.postAuthorizeAccount(deviceBean.getDeviceName(), deviceBean.getDeviceCode().replace(":",""), deviceBean
                            .getDeviceType(), phone, etAuthName.getText().toString(), SharePreferecnceUtils.getShareMobile(),
                    SharePreferecnceUtils.getShareFullname(), beginCalendar, endCalendar, permanent, authorization);

            // Success hands closing over to showToast, which waits 3 seconds before finishing.
            call.enqueue(new StringCallback() {
                @Override
                public void onSuccess(int code, Response<ResponseBody> response, String content) {
                    logShow("setAuthorizeAccount   content==" + content);
                    dismissDialog();
                    showToast();
                }

                @Override
                public void onFail(int code, String msg) {
                    dismissDialog();
                    if (!TextUtils.isEmpty(msg)){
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
     * Logs at error level under TAG.
     */
    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
