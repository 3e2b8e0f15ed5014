/*
 * Shows the About screen: a title bar whose back control closes the activity, the app version, and
 * a privacy text whose highlighted ranges are set through SetPromptInstance.
 */
package com.quavidex.locksmith.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.utils.AppUtil;
import com.quavidex.locksmith.utils.SetPromptInstance;

public class MyAboutActivity extends BaseActivity {

    @BindView(R.id.img_base_left)
    ImageView mImg_base_left;
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.tv_base_left)
    TextView mTv_base_left;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.tv_version)
    TextView mTv_version;
    @BindView(R.id.tv_userprivacy)
    TextView tvUserPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        String msg = mContext.getString(R.string.about_user_privacy);
        // Two different sets of character offsets into msg are chosen by isChinese. They must stay
        // in step with the about_user_privacy text for each language.
        if (LockSmithApplication.getInstance().isChinese()) {
            SetPromptInstance.getInstance(this).setPrompt(tvUserPrivacy, 0, 6, 7, 13, msg, false);
        } else {
            SetPromptInstance.getInstance(this).setPrompt(tvUserPrivacy, 0, 15, 18, 33, msg, false);

        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_about;
    }

    private void initUI() {
        // Top padding for the status bar is added only in immersive mode.
        if (isImmersive)
            mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        mImg_base_left.setImageResource(R.mipmap.backward_ic);
        mTv_base_title.setText(R.string.myfragment_about);
        mTv_base_left.setText(R.string.personmessage_title_left);

        // The version from AppUtil is inserted into the myopinion_version format string.
        mTv_version.setText(getString(R.string.myopinion_version, AppUtil.getVersion()));
    }

    @OnClick(R.id.rl_base_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
        }
    }




}
