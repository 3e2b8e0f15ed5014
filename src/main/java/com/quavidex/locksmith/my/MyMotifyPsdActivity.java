/*
 * Lets the signed-in user change the account password. Tapping tv_done with both fields filled
 * shows a progress dialog and calls getModifyPsw, which MD5-encodes the old and new passwords and
 * posts them with the stored user id; success shows a toast and closes the screen, failure shows
 * the server's error text or a network error.
 */
package com.quavidex.locksmith.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.bean.ServerRequestResult;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.MD5Utils;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;

import retrofit2.Response;

public class MyMotifyPsdActivity extends BaseActivity {


    @BindView(R.id.img_base_left)
    ImageView mImg_base_left;
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.tv_base_left)
    TextView mTv_base_left;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.ed_input_oldpassword)
    EditText mEd_input_oldpassword;
    @BindView(R.id.ed_input_newpassword)
    EditText mEd_input_newpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request callback checks mContext before finishing the screen.
        mContext = this;
        initUI();
    }

    private void initUI() {
        // Unlike the phone screen, the title bar here is padded by the status bar height without
        // checking isImmersive.
        int statusBarHeight = createStatusView(this);
        mTitle_bar.setPadding(0, statusBarHeight, 0, 0);
        mImg_base_left.setImageResource(R.mipmap.backward_ic);
        mTv_base_title.setText(R.string.my_modifypsd);
        mTv_base_left.setText(R.string.personmessage_title_left);
    }

    @OnClick({R.id.rl_base_left, R.id.tv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.tv_done:
                String oldPassword = mEd_input_oldpassword.getText().toString();
                String newPassword = mEd_input_newpassword.getText().toString();
                // If either field is empty the tap has no effect and shows no message.
                if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
                    showDialog();
                    getModifyPsw(oldPassword, newPassword);
                }
                break;
            default:
                break;
        }
    }

    private void getModifyPsw(String oldPassword, String newPassword) {
        String shareUserid = SharePreferecnceUtils.getShareUserid();
        // Neither password is sent as typed; both go through MD5Utils.encode before the request.
        HttpReqManager.createService(RequestServices.class).postModifyPassword(shareUserid, MD5Utils.encode(oldPassword), MD5Utils.encode
                (newPassword)).enqueue(new BaseCallback<ServerRequestResult>() {
            @Override
            public void onSuccess(int code, Response<ServerRequestResult> response) {
                // The dialog is dismissed and the toast shown even when mContext is null; only
                // finish is guarded.
                dismissDialog();
                ToastUI.showShort(R.string.change_password_issucceed);
                if (mContext != null) {
                    finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_motify_psd;
    }
}
