/*
 * Shows the user's name, phone and avatar on a profile tab and opens related screens from it.
 * initUI fills the views from values stored in SharePreferecnceUtils, and onEvent later replaces
 * them when an EventBusMessage with a matching key arrives. The @BindView fields must already be
 * bound when initAllMembersData is called, because initUI writes to them directly. Clicks on four
 * rows go through onViewClicked, which opens PersonMessageActivity, MySettingActivity,
 * MyOpinionActivity or MyAboutActivity. The person screen receives the name and phone as they are
 * currently displayed.
 */
package com.quavidex.locksmith.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.my.MyAboutActivity;
import com.quavidex.locksmith.my.MyOpinionActivity;
import com.quavidex.locksmith.my.MySettingActivity;
import com.quavidex.locksmith.my.PersonMessageActivity;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;

public class FragmentMy extends BaseHomeFragment {

    private static final String TAG = FragmentMy.class.getSimpleName().toString();
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.tv_name)
    TextView mTv_name;
    @BindView(R.id.tv_phone)
    TextView mTv_phone;
    @BindView(R.id.img_user)
    ImageView mImg_user;

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        initUI();
    }

    private void initUI() {
        mTv_base_title.setText(R.string.mainactivity_my);
        String shareFullname = SharePreferecnceUtils.getShareFullname();
        String shareMobile = SharePreferecnceUtils.getShareMobile();
        String shareImgurl = SharePreferecnceUtils.getShareImgurl();
        // TextUtils.isEmpty treats null and "" alike, so a missing stored value leaves the
        // layout's default text in place rather than blanking the view.
        if (!TextUtils.isEmpty(shareFullname)) {
            mTv_name.setText(shareFullname);
        }
        if (!TextUtils.isEmpty(shareMobile)) {
            mTv_phone.setText(shareMobile);
        }
        Log.e(TAG, "shareImgurl===" + shareImgurl);
        // Glide is asked to load only when a URL is stored; otherwise the image view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(shareImgurl)) {
            Glide.with(this).load(shareImgurl).into(mImg_user);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_fragment_my;
    }

    @OnClick({R.id.rl_peoplemessage, R.id.rl_setting, R.id.rl_opinion, R.id.rl_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_peoplemessage:
                // This reads the text currently shown, which may come from preferences, from a
                // later event, or from the layout default if neither supplied a value.
                String name = mTv_name.getText().toString();
                String phone = mTv_phone.getText().toString();
                Intent intent = new Intent(getActivity(), PersonMessageActivity.class);
                intent.putExtra(Constants.PERSON_MESSAGE_NAME, name);
                intent.putExtra(Constants.PERSON_MESSAGE_PHONE, phone);
                // Request code 25 identifies this launch in any result callback, unlike the other
                // rows, which use plain startActivity.
                startActivityForResult(intent, 25);
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(), MySettingActivity.class));
                break;
            case R.id.rl_opinion:
                startActivity(new Intent(getActivity(), MyOpinionActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(getActivity(), MyAboutActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onEvent(EventBusMessage eventMessage) {
        // The message string chooses which view to update, reusing the same Constants keys that
        // name the intent extras above; any other message is ignored after the base handling.
        super.onEvent(eventMessage);
        String message = eventMessage.message;
        Log.e(TAG, "message==" + message);
        if (Constants.PERSON_MESSAGE_NAME.equals(message)) {
            // The value is cast to String, so an event carrying another type under one of these
            // keys throws ClassCastException here.
            String value = (String) eventMessage.value;
            mTv_name.setText(value);
        } else if (Constants.PERSON_MESSAGE_PHONE.equals(message)) {
            String value = (String) eventMessage.value;
            mTv_phone.setText(value);
        } else if (Constants.PERSON_MESSAGE_IMAGE.equals(message)) {
            String value = (String) eventMessage.value;
            Glide.with(this).load(value).into(mImg_user);
        }

    }
}
