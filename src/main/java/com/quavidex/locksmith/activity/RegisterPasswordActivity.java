/*
 * Drives a two-step screen that either registers a new account or resets a forgotten password,
 * chosen by an integer intent extra (10 for register, 11 for reset, 10 when absent). In step one
 * the phone number and country code are sent to request an SMS code, a 60-second countdown runs on
 * the request button, and the entered code is checked on the server. A successful check hides the
 * phone panel and shows the password panel. In step two the two password entries are compared, and
 * an uppercased MD5 of the password is sent with the phone saved in step one. The text watchers
 * only swap backgrounds and icons; the isGetCode flag, set by a successful code request, is what
 * lets the Next tap go through.
 */
package com.quavidex.locksmith.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.SelectCountryBean;
import com.quavidex.locksmith.bean.ServerRequestResult;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.dialog.RegisterSucceedDialogFragment;
import com.quavidex.locksmith.my.SkillsActivity;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.MD5Utils;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.quavidex.locksmith.utils.ToastUtil;

import retrofit2.Response;

/**
 * 注册和修改密码
 */
public class RegisterPasswordActivity extends BaseActivity {

    private static final String TAG = RegisterPasswordActivity.class.getSimpleName().toString();

    @BindView(R.id.ed_register_phone)
    EditText mEd_register_phone;
    @BindView(R.id.ed_register_verifycode)
    EditText mEd_register_verifycode;
    @BindView(R.id.img_register_phone)
    ImageView mImg_register_phone;
    @BindView(R.id.img_register_vertifycode)
    ImageView mImg_register_vertifycode;
    @BindView(R.id.tv_register_vertifycode)
    TextView mTv_register_vertifycode;
    @BindView(R.id.tv_register_next)
    TextView mTv_register_next;
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.ed_input_newpassword)
    EditText mEd_input_newpassword;
    @BindView(R.id.ed_sure_newpassword)
    EditText mEd_sure_newpassword;
    @BindView(R.id.tv_done)
    TextView mTv_done;
    @BindView(R.id.ll_register)
    LinearLayout mLl_register;
    @BindView(R.id.ll_password)
    LinearLayout mLl_password;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.img_base_left)
    ImageView mImg_left;
    @BindView(R.id.tv_base_left)
    TextView mTv_left;
    @BindView(R.id.tv_privacy)
    TextView mTv_privacy;
    @BindView(R.id.tv_code)
    TextView mTv_code;

    /**
     * Set in onCreate and cleared in onDestroy; the verify, register and reset success callbacks
     * check it before touching views, so a late response after destruction leaves the UI alone.
     */
    private Context mContext;
    /**
     * Screen mode: 10 register, 11 reset. It picks the title, the SMS request type, and which
     * request the Done tap sends.
     */
    private int index;
    /**
     * Captured when Next is tapped and reused by the Done request in step two, so the phone sent
     * with the password is the one whose code was verified.
     */
    private String str_phone;
    private String str_vertifyCode;
    private TimeCount time;//计时器
    /**
     * Becomes true only in getCheckCode's success callback, and nothing shown here resets it; both
     * the Next highlight and the Next tap depend on it.
     */
    private boolean isGetCode = false;//是否获取验证码
    /**
     * True from the first countdown tick until onFinish; keeps the request button highlighted
     * while the phone field is empty during a countdown.
     */
    private boolean isStartCount;//是否开启验证码计时器
    private int count = 60;//验证码时间
    private ProgressDialog mProgressDialog;
    /**
     * Defaults to 86, is replaced in onCreate by the saved code, and is replaced again by the
     * country picker result; sent as a decimal string with the SMS request.
     */
    private int countryCode = 86;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Pads the title bar's top by the height createStatusView returns, so the bar content sits
        // below that view.
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        mImg_left.setImageResource(R.mipmap.backward_ic);
        //获取显示界面的类型（10注册，11找回密码）
        index = getIntent().getIntExtra(Constants.LOGIN_TO_INDEX, 10);
        // Any index other than 10 or 11 leaves the title as the layout defines it.
        switch (index) {
            case 10:
                mTv_base_title.setText(R.string.register_title);
                break;
            case 11:
                mTv_base_title.setText(R.string.found_password);
                break;
        }
        mTv_left.setText(R.string.login);
        initRergisterVertifyCode();
        initRergisterPassword();
        //隐私协议链接
        SpannableString privacy = new SpannableString(mTv_privacy.getText());
        // The span covers the whole text, from 0 to its length, so a tap anywhere on the privacy
        // text opens SkillsActivity.
        privacy.setSpan(new Clickable(clickListener), 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_privacy.setText(privacy);
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod; without
        // this line the privacy text would not react.
        mTv_privacy.setMovementMethod(LinkMovementMethod.getInstance());

        //默认展示保存的国家区号
        int savedCountryCode = SharePreferecnceUtils.getCountryCode();
        // Shown with a leading plus, e.g. a saved 86 appears as "+86".
        mTv_code.setText("+" + savedCountryCode);
        countryCode = savedCountryCode;
        Log.e(TAG, "countryCode==" + countryCode);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(mContext, SkillsActivity.class));
        }
    };

    /**
     * Registers watchers on the phone and code fields that restyle the request button, the field
     * icons and the Next button as text is typed or cleared.
     */
    private void initRergisterVertifyCode() {
        mEd_register_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty phone highlights the request button. Next is highlighted only if the
                // code field also has text and a code was requested successfully.
                if (s.length() > 0) {
                    mTv_register_vertifycode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_vertifycode_select));
                    mImg_register_phone.setImageResource(R.mipmap.login_phone_ic_p);
                    if (mEd_register_verifycode.getText().length() > 0 && isGetCode) {
                        mTv_register_next.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_login_sure_select));
                    }
                } else {
                    // With the phone cleared, the request button stays highlighted while a
                    // countdown is running and is dimmed otherwise. Next is always dimmed.
                    if (isStartCount) {
                        mTv_register_vertifycode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_vertifycode_select));
                    } else {
                        mTv_register_vertifycode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_vertifycode_noselect));
                    }
                    mImg_register_phone.setImageResource(R.mipmap.login_phone_ic);
                    mTv_register_next.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_login_sure_noselect));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEd_register_verifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mImg_register_vertifycode.setImageResource(R.mipmap.registered_verification_ic_p);

                    // Mirrors the phone watcher, so Next lights up from whichever field is filled
                    // last, as long as isGetCode is true.
                    if (mEd_register_phone.getText().length() > 0 && isGetCode) {
                        mTv_register_next.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_login_sure_select));
                    }
                } else {
                    mImg_register_vertifycode.setImageResource(R.mipmap.registered_verification_ic);
                    mTv_register_next.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_login_sure_noselect));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Done is highlighted only while both password fields have text; clearing either one dims it.
     */
    private void initRergisterPassword() {
        mEd_input_newpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (mEd_sure_newpassword.getText().length() > 0) {
                        mTv_done.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_login_sure_select));
                    }
                } else {
                    mTv_done.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_login_sure_noselect));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEd_sure_newpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (mEd_input_newpassword.getText().length() > 0) {
                        mTv_done.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_login_sure_select));
                    }
                } else {
                    mTv_done.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edt_login_sure_noselect));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Forwards span clicks to the given listener and colours the text with maincolor. Because
     * super.updateDrawState is not called, the span applies no default link underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.maincolor));
        }
    }

    /**
     * Single click handler bound by the generated binding. It branches on the view id: back,
     * request code, verify, submit password, or pick country.
     */
    @OnClick({R.id.rl_base_left, R.id.tv_register_vertifycode, R.id.tv_register_next,
            R.id.tv_done, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left://箭头返回按钮
                finish();
                break;

            case R.id.tv_register_vertifycode://获取验证码
                // The 60-second countdown with 1-second ticks starts only when the phone field has
                // text. The button stays unclickable until onFinish.
                String phone = mEd_register_phone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    time = new TimeCount(60 * 1000, 1000);
                    time.start();
                }
                //调用接口获取验证码
                switch (index) {
                    case 10:
                        getCheckCode(phone, 1);
                        break;
                    case 11:
                        getCheckCode(phone, 2);
                        break;
                }
                break;

            case R.id.tv_register_next:
                str_phone = mEd_register_phone.getText().toString();
                str_vertifyCode = mEd_register_verifycode.getText().toString();
                // Proceeds only with both fields filled and a code already requested successfully;
                // otherwise the tap does nothing. The progress dialog shown here is dismissed by
                // getVerifyCode's callbacks.
                if (!TextUtils.isEmpty(str_phone) && !TextUtils.isEmpty(str_vertifyCode) && isGetCode) {
                    showDialog();
                    getVerifyCode(str_phone, str_vertifyCode);
                }
                break;
            case R.id.tv_done:
                String password = mEd_input_newpassword.getText().toString();
                String passwordSure = mEd_sure_newpassword.getText().toString();
                switch (index) {
                    case 10:
                        // Equality is checked before emptiness. A mismatch shows a toast, while
                        // matching empty entries (both "") pass equals, fail the non-empty check,
                        // and silently send nothing.
                        if (password.equals(passwordSure)) {
                            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordSure)) {
                                // Uses str_phone saved at the Next step, not the current phone
                                // field.
                                getResigerUser(str_phone, passwordSure);
                            }
                        } else {
                            //两次输入密码不一致
                            ToastUtil.showShortTextToast(R.string.register_tip_password_check_fail);
                        }
                        break;

                    case 11:
                        if (password.equals(passwordSure)) {
                            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordSure)) {
                                getResetPassword(str_phone, passwordSure);
                            }
                        } else {
                            //两次输入密码不一致
                            ToastUtil.showShortTextToast(R.string.register_tip_password_check_fail);
                        }
                        break;
                }

                break;

            case R.id.tv_code:
                Intent intentCode = new Intent(this, SelectCountryActivity.class);
                // Request code 6 is the one onActivityResult matches to read the chosen country.
                startActivityForResult(intentCode, 6);
                break;
        }
    }

    /**
     * 校验验证码
     */
    private void getVerifyCode(String phone, String vertifyCode) {
        // On success it swaps the phone panel for the password panel, relabels the left text as
        // the previous step and retitles the screen. On failure it shows the server message, or a
        // network error when the message is empty.
        HttpReqManager.createService(RequestServices.class)
                .postVerifyCode(phone, vertifyCode).enqueue(new BaseCallback<ServerRequestResult>() {
                    @Override
                    public void onSuccess(int code, Response<ServerRequestResult> response) {
                        dismissDialog();
                        if (mContext != null) {
                            mLl_register.setVisibility(View.GONE);
                            mLl_password.setVisibility(View.VISIBLE);
                            mTv_left.setText(R.string.last_step);
                            mTv_base_title.setText(R.string.registerpassword_title);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        dismissDialog();
                        if(!TextUtils.isEmpty(message)){
                            ToastUI.showShort(message);
                        }else{
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }

    /**
     * 注册新用户
     */
    private void getResigerUser(String phone,String password){
        // The MD5Utils result is uppercased before it is sent, so the server receives the
        // uppercase form of the digest, not the raw password.
        HttpReqManager.createService(RequestServices.class).postRegister(phone,MD5Utils.encode(password).toUpperCase())
                .enqueue(new BaseCallback<ServerRequestResult>() {
                    @Override
                    public void onSuccess(int code, Response<ServerRequestResult> response) {
                        dismissDialog();
                        if(mContext != null){
                            // On success a dialog is shown, and the activity finishes only when
                            // the dialog reports onComplete while mContext is still set.
                            RegisterSucceedDialogFragment mRegisterSucceedDialogFragment = new RegisterSucceedDialogFragment();
                            mRegisterSucceedDialogFragment.setListener(new RegisterSucceedDialogFragment.Listener() {
                                @Override
                                public void onComplete() {
                                    if(mContext != null){
                                        finish();
                                    }
                                }
                            });
                            mRegisterSucceedDialogFragment.show(getSupportFragmentManager(),"");
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        dismissDialog();
                        if(!TextUtils.isEmpty(message)){
                            ToastUI.showShort(message);
                        }else{
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });

    }

    /**
     * 重设密码
     */
    private void getResetPassword(String phone,String password){
        // On success a long toast is shown and the activity finishes at once, returning to
        // whatever started it.
        HttpReqManager.createService(RequestServices.class).postResetPassword(phone,MD5Utils.encode(password).toUpperCase())
                .enqueue(new BaseCallback<ServerRequestResult>() {
                    @Override
                    public void onSuccess(int code, Response<ServerRequestResult> response) {
                        dismissDialog();
                        if(mContext != null){
                            ToastUI.showLong(R.string.change_password_issucceed);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        dismissDialog();
                        if(!TextUtils.isEmpty(message)){
                            ToastUI.showShort(message);
                        }else{
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });

    }

    /**
     * 获取短信验证码
     * @param type  1--注册      2--找回密码
     */
    private void getCheckCode(String phone,int type){
        // No progress dialog is shown for this request, so neither callback dismisses one. Success
        // sets isGetCode, which unlocks the Next step.
        HttpReqManager.createService(RequestServices.class).postGetCheckCode(phone,countryCode+"",type)
                .enqueue(new BaseCallback<ServerRequestResult>() {
                    @Override
                    public void onSuccess(int code, Response<ServerRequestResult> response) {
                        ToastUtil.showShortTextToast(R.string.register_check_code_succ);
                        isGetCode = true;
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if(!TextUtils.isEmpty(message)){
                            ToastUI.showShort(message);
                        }else{
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }

    /**
     * 验证码计时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The bound view field is nulled by the binding's unbind, so ticks skip updating it
            // when it is gone. Remaining seconds use integer division, e.g. 59999 ms shows as 59.
            if (mTv_register_vertifycode != null) {
                mTv_register_vertifycode.setClickable(false);
                String str_vertification = String.format(getResources().getString(R.string.registerpassword_residue), millisUntilFinished / 1000);
                mTv_register_vertifycode.setText(str_vertification);
                isStartCount = true;
            }

        }

        @Override
        public void onFinish() {
            // Restores the request button's label and clickability and clears isStartCount, so an
            // empty phone field dims the button again.
            mTv_register_vertifycode.setText(R.string.registerpassword_again_gain);
            mTv_register_vertifycode.setClickable(true);
            isStartCount = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, for example when the picker returns without data, is ignored and
        // the current country code stays.
        if (data != null) {
            switch (requestCode) {
                case 6:
                    // Reads the chosen country bean and updates both the label and countryCode
                    // used by the next SMS request. The new code is not written back to
                    // preferences here.
                    SelectCountryBean.CountryCodeBean countryCodeBean = (SelectCountryBean.CountryCodeBean) data.getSerializableExtra(Constants.ACTION_GAINCOUNTRYCODE_DATA);
                    mTv_code.setText("+" + countryCodeBean.getCode());
                    countryCode = countryCodeBean.getCode();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks and onFinish after destruction, and nulling mContext
        // makes the guarded network callbacks skip their UI work.
        if (time != null) {
            time.cancel();
            time = null;
        }
        mContext = null;
    }
}
