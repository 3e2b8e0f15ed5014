/*
 * Lets the user replace the account's bound phone number after an SMS code check. The screen
 * starts on the current number; tapping tv_changephone reveals the entry form, and tapping tv_code
 * opens SelectCountryActivity with request code 6, whose result onActivityResult stores as the
 * country code. Requesting a code starts a 60-second TimeCount and calls getCheckCode, whose
 * success sets isGetCode; confirming then runs getVerifyCode and, on success, getModifyPhone,
 * which saves the number, posts an EventBus message and finishes. The two text watchers, the timer
 * and the callbacks share isGetCode and isStartCount to decide which backgrounds and icons look
 * active.
 */
package com.quavidex.locksmith.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.activity.SelectCountryActivity;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.bean.SelectCountryBean;
import com.quavidex.locksmith.bean.ServerRequestResult;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.quavidex.locksmith.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MyModifyTelephoneNumActivity extends BaseActivity {

    @BindView(R.id.img_base_left)
    ImageView mImg_base_left;
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.tv_base_left)
    TextView mTv_base_left;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.tv_telephonenum)
    TextView mTv_telephonenum;
    @BindView(R.id.ll_last)
    LinearLayout mLL_last;
    @BindView(R.id.ll_changephone)
    LinearLayout mLL_changephone;
    @BindView(R.id.ed_phone)
    EditText mEd_phone;
    @BindView(R.id.ed_verifycode)
    EditText mEd_verifycode;
    @BindView(R.id.img_phone)
    ImageView mImg_phone;
    @BindView(R.id.img_vertifycode)
    ImageView mImg_vertifycode;
    @BindView(R.id.tv_vertifycode)
    TextView mTv_vertifycode;
    @BindView(R.id.tv_surechange)
    TextView mTv_surechange;
    @BindView(R.id.tv_code)
    TextView tv_code;

    /**
     * Set only by a successful getCheckCode; it gates both the confirm button's active background
     * and the tv_surechange click, so a typed code cannot be submitted before a code request has
     * succeeded.
     */
    private boolean isGetCode = false;// 是否获取了验证码
    /**
     * Sent as a string with each code request; initUI replaces this default with the stored
     * country code, and onActivityResult replaces it with the one the user picks.
     */
    private int countryCode = 86;// 增加用户选择国家之后修改成对应的国家代码
    /**
     * Kept so onDestroy and a failed code request can cancel the running countdown; a new one is
     * made on each code request with a non-empty number.
     */
    private TimeCount time;// 类对象获取验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init steps below use the bound view fields, so they run only after super.onCreate.
        super.onCreate(savedInstanceState);
        initData();
        initUI();
        initVertifyCode();
    }

    private void initVertifyCode() {
        // Recolors the phone icon and the code button as the number is typed; the confirm button
        // becomes active only when number, code and a successful code request are all present, and
        // turns inactive as soon as the number is cleared.
        mEd_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                if (cs.length() > 0) {
                    mTv_vertifycode.setBackground(ContextCompat.getDrawable(mContext, R.drawable
                            .bg_edt_vertifycode_select));
                    mImg_phone.setImageResource(R.mipmap.login_phone_ic_p);
                    if (mEd_verifycode.getText().length() > 0 && isGetCode) {
                        mTv_surechange.setBackground(ContextCompat.getDrawable(mContext, R.drawable
                                .bg_edt_login_sure_select));
                    }
                } else {
                    // With an empty number the code button still looks active while the countdown
                    // runs, since isStartCount stays true from the first tick until onFinish.
                    if (isStartCount) {
                        mTv_vertifycode.setBackground(ContextCompat.getDrawable(mContext, R.drawable
                                .bg_edt_vertifycode_select));
                    } else {
                        mTv_vertifycode.setBackground(ContextCompat.getDrawable(mContext, R.drawable
                                .bg_edt_vertifycode_noselect));
                    }
                    mImg_phone.setImageResource(R.mipmap.login_phone_ic);
                    mTv_surechange.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_login_sure_noselect));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Mirrors the phone watcher for the code field: its icon follows whether the field has
        // text, and the confirm button is activated only together with a non-empty number and
        // isGetCode.
        mEd_verifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
                if (cs.length() > 0) {
                    mImg_vertifycode.setImageResource(R.mipmap.registered_verification_ic_p);
                    if (mEd_phone.getText().length() > 0 && isGetCode) {
                        mTv_surechange.setBackground(ContextCompat.getDrawable(mContext, R.drawable
                                .bg_edt_login_sure_select));
                    }
                } else {
                    mImg_vertifycode.setImageResource(R.mipmap.registered_verification_ic);
                    mTv_surechange.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_login_sure_noselect));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Shows the current number passed in the PERSON_MESSAGE_PHONE extra, inserted into the
     * my_modifytelephonenum_content format string.
     */
    private void initData() {
        Intent intent = getIntent();
        String telephoneNum = intent.getStringExtra(Constants.PERSON_MESSAGE_PHONE);
        String format = getString(R.string.my_modifytelephonenum_content, telephoneNum);
        mTv_telephonenum.setText(format);
    }

    private void initUI() {
        // Pads the title bar by the status bar height only when isImmersive is set, so the title
        // is not drawn under the status bar.
        if (isImmersive) {
            int statusBarHeight = createStatusView(this);
            mTitle_bar.setPadding(0, statusBarHeight, 0, 0);
        }
        mImg_base_left.setImageResource(R.mipmap.backward_ic);
        mTv_base_title.setText(R.string.personmessage_telephonenumber);
        mTv_base_left.setText(R.string.personmessage_title);
        // This local shadows the field, which is why the field is assigned through this below; the
        // label adds a plus sign, e.g. 86 is shown as "+86".
        int countryCode = SharePreferecnceUtils.getCountryCode();
        tv_code.setText("+" + countryCode);
        this.countryCode = countryCode;
    }

    @OnClick({R.id.rl_base_left, R.id.tv_changephone, R.id.tv_vertifycode, R.id.tv_surechange, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            // Swaps the summary section for the entry form; nothing is sent until the buttons in
            // that form are used.
            case R.id.tv_changephone:
                mLL_changephone.setVisibility(View.VISIBLE);
                mLL_last.setVisibility(View.GONE);
                break;
            case R.id.tv_code:
                Intent intent = new Intent(this, SelectCountryActivity.class);
                // Request code 6 must match the check in onActivityResult, which reads the picked
                // country.
                startActivityForResult(intent, 6);
                break;
            case R.id.tv_vertifycode:
                // With an empty number the tap does nothing; otherwise the countdown starts before
                // the request so the button is disabled at once, and a failed request restores it.
                String phone = mEd_phone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {// 电话号码不为空的情况
                    time = new TimeCount(60000, 1000);
                    time.start();
                    // Purpose 3 is passed unchanged to postGetCheckCode together with the current
                    // country code.
                    getCheckCode(phone, 3);
                }
                break;
            case R.id.tv_surechange:
                String mobile = mEd_phone.getText().toString();
                String verifyCode = mEd_verifycode.getText().toString();
                // Submission needs both fields filled and a code request that succeeded; the
                // progress dialog shown here is dismissed by getVerifyCode on failure or by
                // getModifyPhone once it answers.
                if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(verifyCode) && isGetCode) {// 电话号码不为空的情况
                    showDialog();
                    getVerifyCode(mobile, verifyCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching views after the activity is gone; clearing
        // mContext makes the request callbacks skip their UI work if they return later.
        if (time != null) {
            time.cancel();
            time = null;
        }
        mContext = null;
    }

    /**
     * Drives the code button's countdown: onTick keeps it unclickable and shows the seconds left,
     * onFinish re-enables it with the retry text and clears isStartCount.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,
            // 和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Also called directly from getCheckCode's failure path to restore the button without
            // waiting out the countdown.
            mTv_vertifycode.setText(R.string.registerpassword_again_gain);
            mTv_vertifycode.setClickable(true);
            isStartCount = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates the seconds: with 59500 ms left the label shows 59, and
            // with 999 ms left it shows 0.
            if (mTv_vertifycode != null) {
                mTv_vertifycode.setClickable(false);
                String format = String.format(getResources().getString(R.string.registerpassword_residue), millisUntilFinished / 1000);
                mTv_vertifycode.setText(format);
                isStartCount = true;
            }
        }
    }

    /**
     * True while the countdown runs; read by the phone watcher to keep the code button's active
     * background when the number is cleared.
     */
    private boolean isStartCount;

    /**
     * First step of the change: the server checks the number and code, and only on success is the
     * number rebound through getModifyPhone, which is skipped once onDestroy has cleared mContext.
     */
    private void getVerifyCode(final String mobile, String verifyCode) {
        HttpReqManager.createService(RequestServices.class).postVerifyCode(mobile, verifyCode).enqueue(new BaseCallback<ServerRequestResult>() {
            @Override
            public void onSuccess(int code, Response<ServerRequestResult> response) {
                if (mContext != null) {
                    getModifyPhone(mobile);
                }
            }

            @Override
            public void onFail(int code, String error) {
                dismissDialog();
                // Prefers the server's error text and falls back to the generic network error
                // message when it is empty.
                if (!TextUtils.isEmpty(error)) {
                    ToastUI.showShort(error);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        });
    }

    /**
     * 发送验证码请求
     */

    private void getCheckCode(String mobile, int purpose) {
        // The country code goes out as a decimal string, e.g. 86 is sent as "86".
        HttpReqManager.createService(RequestServices.class).postGetCheckCode(mobile, countryCode + "", purpose).enqueue(new
                                                                                                                         BaseCallback<ServerRequestResult>() {
                                                                                                                             @Override
                                                                                                                             public void onSuccess(int code, Response<ServerRequestResult> response) {
                                                                                                                                 ToastUtil.showShortTextToast(R.string.register_check_code_succ);
                                                                                                                                 // Only here does isGetCode become true, which
                                                                                                                                 // unlocks submission in onViewClicked and the active
                                                                                                                                 // confirm background in both watchers.
                                                                                                                                 isGetCode = true;
                                                                                                                             }

                                                                                                                             @Override
                                                                                                                             public void onFail(int code, String error) {
                                                                                                                                 // Error code -4 gets its own
                                                                                                                                 // register_thisphoneisregister message; every other
                                                                                                                                 // failure shows the generic code failure message.
                                                                                                                                 if (code == -4) {
                                                                                                                                     ToastUtil.showShortTextToast(R.string.register_thisphoneisregister);
                                                                                                                                 } else {
                                                                                                                                     ToastUtil.showShortTextToast(R.string.register_check_code_fail);
                                                                                                                                 }
                                                                                                                                 // Calling onFinish by hand puts the button back into
                                                                                                                                 // its clickable retry state before the timer is
                                                                                                                                 // cancelled and dropped, so the user can request
                                                                                                                                 // again right away.
                                                                                                                                 if (time != null) {// 通讯失败,销毁计时器
                                                                                                                                     // restore状态
                                                                                                                                     time.onFinish();
                                                                                                                                     time.cancel();
                                                                                                                                     time = null;
                                                                                                                                 }
                                                                                                                             }
                                                                                                                         });
    }

    /**
     * 修改绑定的手机号
     */

    private void getModifyPhone(final String mobile) {
        // Rebinds the number for the user id kept in preferences; the dialog from onViewClicked is
        // dismissed here on both outcomes.
        String shareUserid = SharePreferecnceUtils.getShareUserid();
        HttpReqManager.createService(RequestServices.class).postModifyPhone(shareUserid, mobile).enqueue(new
                                                                                                             BaseCallback<ServerRequestResult>() {
                                                                                                                 @Override
                                                                                                                 public void onSuccess(int code, Response<ServerRequestResult> response) {
                                                                                                                     dismissDialog();
                                                                                                                     // If onDestroy has already cleared mContext, the
                                                                                                                     // stored number, result and event are left
                                                                                                                     // untouched.
                                                                                                                     if (mContext != null) {
                                                                                                                         ToastUI.showShort(R.string.change_phone_issucceed);
                                                                                                                         // Persists the new number locally and returns it
                                                                                                                         // both in the result intent and in an EventBus
                                                                                                                         // message keyed by PERSON_MESSAGE_PHONE, so the
                                                                                                                         // caller and any subscribers can refresh.
                                                                                                                         SharePreferecnceUtils.setShareMobile(mobile);
                                                                                                                         Intent intent = new Intent();
                                                                                                                         intent.putExtra(Constants.PERSON_MESSAGE_PHONE, mobile);
                                                                                                                         setResult(RESULT_CANCELED, intent);
                                                                                                                         // 发送eventBus更新界面
                                                                                                                         EventBus.getDefault().post(new EventBusMessage(Constants.PERSON_MESSAGE_PHONE,
                                                                                                                                 mobile));
                                                                                                                         finish();
                                                                                                                     }
                                                                                                                 }

                                                                                                                 @Override
                                                                                                                 public void onFail(int code, String error) {
                                                                                                                     dismissDialog();
                                                                                                                     if (!TextUtils.isEmpty(error)) {
                                                                                                                         ToastUI.showShort(error);
                                                                                                                     } else {
                                                                                                                         ToastUI.showShort(R.string.network_error);
                                                                                                                     }
                                                                                                                 }
                                                                                                             });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 is handled and a null intent is ignored; the picked code updates
        // both the label and the field that getCheckCode sends.
        if ((data != null) && (requestCode == 6)) {
            SelectCountryBean.CountryCodeBean countryCodeBean = (SelectCountryBean.CountryCodeBean) data.getSerializableExtra(Constants
                                                                                                                                    .ACTION_GAINCOUNTRYCODE_DATA);
            tv_code.setText("+" + countryCodeBean.getCode());
            this.countryCode = countryCodeBean.getCode();
        }
    }

    @Override
    protected int getContentView() {
        // Layout that must contain every view id bound to this activity's fields and click
        // handler.
        return R.layout.activity_my_modify_telephone_num;
    }
}
