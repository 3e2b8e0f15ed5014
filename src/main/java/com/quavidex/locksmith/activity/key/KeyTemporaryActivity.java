/*
 * Grants another phone number time-limited access to a device, then offers to share a link through
 * the IWXAPI share SDK. initUI reads the DeviceBean extra, fills the device fields and loads the
 * four duration labels into lists. It also keeps the title-bar action enabled only while both the
 * phone and name fields have text. The action validates the phone, turns the chosen duration label
 * into minutes and calls setAuthorizeTemporary; on success that posts three EventBus messages and
 * reveals the share panel. The contact picker, run after READ_CONTACTS is granted, and the
 * duration wheel only fill form fields. The share and cancel buttons both finish the activity and
 * post SHOW_TEMPORARY_AUTHORIZATION.
 */
package com.quavidex.locksmith.activity.key;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.cloudhttp.callback.StringCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.AppUtil;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.DoubleClick;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class KeyTemporaryActivity extends BaseActivity {
    private static final String TAG = KeyTemporaryActivity.class.getSimpleName().toString();

    @Override
    protected int getContentView() {
        // Same layout as KeySetActivity; this screen makes only lay_temporary visible.
        return R.layout.activity_key_detail;
    }

    @BindView(R.id.lay_temporary)
    LinearLayout layTemporary;
    @BindView(R.id.tv_base_title)
    TextView tvTitle;
    @BindView(R.id.tv_base_left)
    TextView tvLeft;
    @BindView(R.id.tv_base_right)
    TextView tvRight;
    @BindView(R.id.img_base_left)
    ImageView imgLeft;
    @BindView(R.id.img_base_right)
    ImageView mImg_base_right;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.et_temp_phone)
    EditText etTempPhone;
    @BindView(R.id.et_temp_name)
    EditText etTempName;
    @BindView(R.id.tv_temp_name)
    TextView tvTempName;
    @BindView(R.id.tv_temp_code)
    TextView tvTempCode;
    @BindView(R.id.tv_temp_time)
    TextView tvTempTime;
    @BindView(R.id.tv_temp_type)
    TextView tvTempType;
    /**
     * This container, not tvRight, receives the click, so the two are enabled and disabled
     * together.
     */
    @BindView(R.id.rl_base_right)
    RelativeLayout layBaseRight;
    /**
     * Share panel, made visible after a successful grant and hidden on cancel.
     */
    @BindView(R.id.rl_wxsharetext)
    RelativeLayout mRl_wxsharetext;


    /**
     * Edge length in pixels of the square share thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Request code for the system contact picker, matched in onActivityResult.
     */
    private static final int REQUEST_ADDPHONE = 1001; //手机通讯录
    private IWXAPI api;
    private DeviceBean deviceBean;
    /**
     * Duration labels in wheel order; onViewClicked compares against the same strings to map the
     * selection back to minutes.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Duration wheel popup, built on first use and reused after that.
     */
    private PopupWindow pop;
    private PopupWindow popupWindow;
    //微信分享代码
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initWXShareText();
    }

    //初始化微信分享
    private void initWXShareText() {
        // Creates the API handle that the share button uses to check for the app and send the
        // request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    private void initUI() {
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        imgLeft.setImageResource(R.mipmap.backward_ic);
        tvLeft.setText(R.string.mainactivity_key);
        mImg_base_right.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        deviceBean = (DeviceBean) bundle.get("device_bean");
        tvTitle.setText(R.string.temporary_authorization);
        tvRight.setText(R.string.generate_authorized);
        tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
        tvRight.setEnabled(false);
        // Both the label and its container start disabled; setTitleRightColor2 enables them once
        // phone and name are non-empty.
        layBaseRight.setEnabled(false);
        layTemporary.setVisibility(View.VISIBLE);
        tvTempName.setText(deviceBean.getDeviceName());
        String deviceCode = deviceBean.getDeviceCode();
        // Shown without colons, e.g. AA:BB:CC becomes AABBCC, the same form sent in the grant
        // request.
        tvTempCode.setText(deviceCode.replace(":", ""));
        // Only type 1 sets a label; any other type leaves tvTempType as the layout has it.
        if (deviceBean.getDeviceType() == 1) {
            tvTempType.setText(getResources().getString(R.string.authorization_door_lock));
        }

        // The order matters: the wheel's selected index reads from this list.
        lists.add(getResources().getString(R.string.time_min_15));
        lists.add(getResources().getString(R.string.time_min_30));
        lists.add(getResources().getString(R.string.time_min_45));
        lists.add(getResources().getString(R.string.time_min_60));

        etTempName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText calls from the contact picker, so
                // the button state always follows the fields.
                setTitleRightColor2();
            }
        });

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
    }

    private void getReadContacts() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions asks for the permission if needed and emits true only when it is granted.
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e(TAG, "aBoolean: " + aBoolean);
                        if (aBoolean) {
                            // 读取电话通讯录联系人
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            // The picked contact comes back to onActivityResult under
                            // REQUEST_ADDPHONE.
                            startActivityForResult(intent, REQUEST_ADDPHONE);
                        } else {
                            ToastUI.showShort(R.string.openauthorization_readcontact);
                        }
                    }
                });
    }

    @OnClick({R.id.rl_base_left, R.id.rl_base_right, R.id.img_phonebook,
            R.id.lay_authorization_time, R.id.et_temp_phone, R.id.et_temp_name, R.id.tv_cancel_wxsharetext,
            R.id.ll_wxsharetext, R.id.rl_phonebook, R.id.rl_wxsharetext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.rl_base_right:
                //暂时授权
                String sharePhone = etTempPhone.getText().toString();
                // Dashes and spaces are stripped before every check and before sending, e.g.
                // "138-0000 0000" becomes "13800000000".
                if (sharePhone.contains("-")) {
                    sharePhone = sharePhone.replace("-", "");
                }
                String resultPhone = sharePhone.replace(" ", "");
                // Checks run in order: own number, empty phone, the device's auth mobile, then
                // empty name; the first one that fails shows a toast and stops.
                if (SharePreferecnceUtils.getShareMobile().equals(resultPhone)) {
                    ToastUI.showShort(R.string.can_not_auth_myself);
                    return;
                }
                if (TextUtils.isEmpty(resultPhone)) {
                    ToastUI.showShort(R.string.phone_number_is_empty);
                    return;
                }
                if (deviceBean.getAuthMobile().equals(resultPhone)) {
                    ToastUI.showShort(getString(R.string.can_not_auth_host));
                    return;
                }
                if (TextUtils.isEmpty(etTempName.getText().toString())) {
                    ToastUI.showShort(R.string.the_name_is_empty);
                    return;
                }

                // Maps the displayed label to minutes by string comparison; any text not equal to
                // the 15, 30 or 45 minute label, including the 60 minute label, gives 60.
                if (tvTempTime.getText().toString().equals(getResources().getString(R.string.time_min_15))) { //授权时长（15分钟）
                    setAuthorizeTemporary(15, resultPhone);
                } else if (tvTempTime.getText().toString().equals(getResources().getString(R.string.time_min_30))) { //授权时长（30分钟）
                    setAuthorizeTemporary(30, resultPhone);
                } else if (tvTempTime.getText().toString().equals(getResources().getString(R.string.time_min_45))) { //授权时长（45分钟）
                    setAuthorizeTemporary(45, resultPhone);
                } else {  //授权时长（1小时）
                    setAuthorizeTemporary(60, resultPhone);
                }
                break;

            case R.id.et_temp_phone://暂时授权中，编辑手机号
                // Shows the cursor once the field is tapped; nothing in this class hides it again.
                etTempPhone.setCursorVisible(true);
                break;

            case R.id.et_temp_name: //暂时授权中，编辑用户名
                etTempName.setCursorVisible(true);
                break;

            // The icon and its row both open the picker through the permission request.
            case R.id.img_phonebook:
            case R.id.rl_phonebook: //打开系统通讯录
                getReadContacts();
                break;
            case R.id.lay_authorization_time:  //授权时长
                showWheelPopWindow();
                break;
            case R.id.ll_wxsharetext:
                //微信分享
                if (api.isWXAppInstalled()) {
                    wxShareUrl();
                    // finish runs right after sendReq returns, and the refresh event is posted
                    // after that.
                    finish();
                    EventBus.getDefault().post(new EventBusMessage(Constants.SHOW_TEMPORARY_AUTHORIZATION));
                } else {
                    ToastUI.showShort(R.string.toast_no_wechat);
                }
                break;
            case R.id.tv_cancel_wxsharetext:
                //取消微信分享
                mRl_wxsharetext.setVisibility(View.GONE);
                // Cancel ends the same way as a share: the activity closes and
                // SHOW_TEMPORARY_AUTHORIZATION is posted.
                finish();
                EventBus.getDefault().post(new EventBusMessage(Constants.SHOW_TEMPORARY_AUTHORIZATION));
                break;
        }
    }

    private void wxShareUrl() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = getString(R.string.send_url); //相关的网址
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.send_url_title); //分享的标题
        msg.description = getString(R.string.send_url_description); //分享的描述
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // Scales the logo to a 150 by 150 thumbnail with filtering; the decoded original is
        // recycled because only the scaled copy is used.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        // thumbBmp is not used again after this conversion.
        msg.thumbData = AppUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the send_wx_type string followed by the current milliseconds, e.g.
        // type "x" at 1234 gives "x1234".
        req.transaction = buildTransaction(getString(R.string.send_wx_type));
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives the timestamp alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void setTitleRightColor2() {
        // Only emptiness is checked here; the phone rules are applied when the button is pressed.
        if (TextUtils.isEmpty(etTempPhone.getText().toString()) || TextUtils.isEmpty(etTempName.getText().toString())) {
            tvRight.setTextColor(getResources().getColor(R.color.white_80ffffff));
            tvRight.setEnabled(false);
            layBaseRight.setEnabled(false);
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.white));
            tvRight.setEnabled(true);
            layBaseRight.setEnabled(true);
        }
    }

    private void showWheelPopWindow() {
        // The popup and its wheel are created once; later calls only show them again.
        if (pop == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.layout_pop_wheel, null);
            pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable with outside touch lets a tap outside close the
            // popup.
            pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            // On API 21 and above, sets PopupWindow's private mLayoutInScreen field by reflection;
            // if that fails, the stack trace is printed and the popup still shows.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    field.setAccessible(true);
                    field.set(pop, true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            WheelPicker wheel = popView.findViewById(R.id.wheelPicker);
            wheel.setData(lists);
            TextView tvSure = popView.findViewById(R.id.tv_complete);
            tvSure.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    // Closes the popup, then puts the label at the wheel's current index into
                    // tvTempTime, which the action button maps to minutes.
                    pop.dismiss();
                    tvTempTime.setText(lists.get(wheel.getCurrentItemPosition()));
                }
            });
        }
        //获取当前界面的view
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_key_detail, null);
        // Shows the popup at the bottom of the screen, full width as set when it was created.
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);//其中parent传入的是当前界面view。
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A dismissed picker can return no Intent; nothing changes then.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADDPHONE:
                if (resultCode != RESULT_OK) return;
                try {
                    Uri contactData = data.getData();
                    // Queries the picked contact, and moveToFirst positions the cursor on its row
                    // before AppUtil.getContactPhone reads it.
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    // As used below, index 0 is the phone number and index 1 the name.
                    String contactMsg[] = AppUtil.getContactPhone(cursor, this);
                    cursor.close();
                    String phoneResult = contactMsg[0];
                    String name = contactMsg[1];
                    // Both fields are cleared first, so a contact without a phone leaves the phone
                    // field empty instead of keeping the previous number.
                    etTempName.setText("");
                    etTempPhone.setText("");
                    etTempName.setText(name);
                    if (!TextUtils.isEmpty(phoneResult)) {
                        // Only spaces are removed here; dashes are stripped when the button is
                        // pressed.
                        phoneResult = phoneResult.replaceAll(" ", "");
                        etTempPhone.setText(phoneResult);
                    }
                } catch (Exception e) {
                    // Any exception during the lookup ends here with a toast.
                    Toast.makeText(this, R.string.readcontactisfail, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void setAuthorizeTemporary(int time, String phone) {
        // Both callback branches dismiss this dialog.
        showDialog();
        RequestServices requestServices = HttpReqManager.createService(RequestServices.class);
        Log.e(TAG, "临时授权:deviceBean.getDeviceName:" + deviceBean.getDeviceName()
                + ",deviceBean.getDeviceCode:" + deviceBean.getDeviceCode().replace(":", "")
                + ",deviceBean.getDeviceType:" + deviceBean.getDeviceType()
                + ",phone:" + phone
                + ",fullName:" + etTempName.getText().toString()
                + ",authMobile:" + SharePreferecnceUtils.getShareMobile()
                + ",authFullName:" + SharePreferecnceUtils.getShareFullname()
                + ",authorizedTime:" + time);
        // Sends the device name, colon-free code and type, the grantee's phone and name, the
        // current user's mobile and full name from preferences, and the duration in minutes;
        // enqueue runs it asynchronously.
        requestServices.postAuthorizeTemporary(deviceBean.getDeviceName(),
                deviceBean.getDeviceCode().replace(":", ""),
                deviceBean.getDeviceType(), phone,
                etTempName.getText().toString(),
                SharePreferecnceUtils.getShareMobile(),
                SharePreferecnceUtils.getShareFullname(), time).enqueue(new StringCallback() {
            @Override
            public void onSuccess(int code, Response<okhttp3.ResponseBody> response, String content) {
                logShow("setAuthorizeTemporary  content==" + content);
                dismissDialog();
                EventBus.getDefault().post(new EventBusMessage("update.key.ui"));
                EventBus.getDefault().post(new EventBusMessage("temporary.authorization"));
                EventBus.getDefault().post(new EventBusMessage("account.authorization"));
                // The activity stays open after success and shows the share panel; its share or
                // cancel button then closes the activity.
                mRl_wxsharetext.setVisibility(View.VISIBLE); //授权成功，跳转微信分享弹框
            }

            @Override
            public void onFail(int code, String errMsg) {
                dismissDialog();
                // Shows the server's message if there is one, otherwise a generic network error;
                // the form stays filled so the user can retry.
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUI.showShort(errMsg);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        });

    }

    private void logShow(String shw) {
        Log.e(TAG, shw);
    }

}
