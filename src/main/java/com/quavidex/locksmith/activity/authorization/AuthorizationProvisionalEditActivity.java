/*
 * Lets the user choose how long a temporary authorization lasts and submit it. It shows the
 * inherited mAuthorizationEntity's device, licensed-to name and mobile, then turns the duration
 * into a picker: a bottom wheel popup over mTimeList whose complete button writes the chosen
 * duration into the entity's end time. The right title button hands that same entity to
 * setAuthorizeTemporary. When the "authorize/temporary" action reaches onUpData, the screen posts
 * an EventBus message and closes. A picked duration reaches the submit only through setEndTime on
 * the shared entity.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.DoubleClick;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class AuthorizationProvisionalEditActivity extends BaseActivity {

    @BindView(R.id.img_base_left)
    ImageView mImg_base_left;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.tv_base_left)
    TextView mBaseLeft;
    @BindView(R.id.tv_base_title)
    TextView mBaseTitle;
    @BindView(R.id.tv_base_right)
    TextView mBaseRight;
    @BindView(R.id.authorization_name)
    TextView mAuthorizationName;
    @BindView(R.id.authorization_number)
    TextView mAuthorizationNumber;
    @BindView(R.id.authorization_locktype)
    TextView mAuthorizationLocktype;
    @BindView(R.id.authorization_licensed_to)
    TextView mAuthorizationLicensedTo;
    @BindView(R.id.lay_detail_visible)
    LinearLayout mLayDetailVisible;
    @BindView(R.id.authorization_phone_number)
    TextView mAuthorizationPhoneNumber;
    @BindView(R.id.authorization_authorized_time)
    TextView mAuthorizationAuthorizedTime;
    /**
     * Read by index in initData and getChangeText, so the array needs at least four entries for
     * the index-3 default.
     */
    @BindArray(R.array.time_list)
    String[] mTimeList;

    /**
     * Built on the first open and reused afterwards, so the wheel keeps the position it was left
     * at between opens.
     */
    private PopupWindow pop;

    @Override
    protected int getContentView() {
        return R.layout.activity_authorization_provisional_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        initUI();
        initData();
    }

    private void initTitle() {

        boolean isFromPeopleManger = getIntent().getBooleanExtra(Constants.MSG_ISFROMPEOPLEMANGER, false);

        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        mImg_base_left.setImageResource(R.mipmap.backward_ic);
        mBaseTitle.setText(R.string.account_authorization);

        if (isFromPeopleManger) {
            mBaseLeft.setText(R.string.people_manager);
        } else {
            mBaseLeft.setText(R.string.authorization_edit_authorization);
        }
        mBaseRight.setText(R.string.authorization_generate_authorization);
    }

    private void initUI() {
        mLayDetailVisible.setVisibility(View.GONE);
        mAuthorizationAuthorizedTime.setTextColor(ContextCompat.getColor(this, R.color.black_575757));
        mAuthorizationAuthorizedTime.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.mipmap.page_enter_ic, 0);
    }

    private void initData() {
        if (mAuthorizationEntity != null) {
            mAuthorizationName.setText(mAuthorizationEntity.getDeviceName());
            mAuthorizationNumber.setText(mAuthorizationEntity.getDeviceCode());
            mAuthorizationEntity.getDeviceType();
            mAuthorizationLocktype.setText(getString(R.string.authorization_door_lock));
            mAuthorizationLicensedTo.setText(mAuthorizationEntity.getFullName());
            mAuthorizationPhoneNumber.setText(mAuthorizationEntity.getMobile());

            // Treats the span as milliseconds and truncates to whole minutes, e.g. 5,400,000 ms
            // gives 90. Such a value has no entry in mTimeList, which matters when the wheel later
            // tries to preselect it.
            long time = (((mAuthorizationEntity.getEndTime() - mAuthorizationEntity.getBeginTime()) / 1000) / 60);
            // 60 min shows mTimeList[3]. getChangeText maps that entry back to (3 + 1) * 15 = 60
            // min. Any other duration shows its own minutes.
            if (time == 60) {
                mAuthorizationAuthorizedTime.setText(mTimeList[3]);
            } else {
                mAuthorizationAuthorizedTime.setText(getString(R.string.authorization_min, time));
            }

        } else {
            // Without an entity the label still shows the 60-minute entry, but getChangeText later
            // has nowhere to store a picked duration.
            mAuthorizationAuthorizedTime.setText(mTimeList[3]);
        }
    }

    @OnClick({R.id.rl_base_left, R.id.tv_base_right, R.id.lin_authorization_person_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;

            case R.id.tv_base_right:
                // Submits the entity with any end time the wheel has written into it. It can be
                // null if the screen opened without one.
                setAuthorizeTemporary(mAuthorizationEntity);
                break;

            case R.id.lin_authorization_person_phone:
                showWheelPopWindow();
                break;
        }
    }

    @Override
    protected void onUpData(String action) {
        super.onUpData(action);

        if (TextUtils.isEmpty(action)) return;

        if (action.equals("authorize/getDetail")) {
            initData();

        } else if (action.equals("authorize/temporary")) {
            // Announces the result to any EventBus subscriber before closing, since this screen
            // shows nothing further once the action arrives.
            EventBus.getDefault().post(new EventBusMessage("temporary.authorization"));
            finish();
        }
    }

    private void showWheelPopWindow() {
        // Only the first call builds the popup, its wheel and listeners. Later calls go straight
        // to showing it, so getChangeListener's preselection runs once and a changed label is not
        // matched against the wheel again.
        if (pop == null) {
            View contentView = LayoutInflater.from(AuthorizationProvisionalEditActivity.this)
                    .inflate(R.layout.layout_pop_wheel, null);
            pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, true);

            //设置背景
            pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //设置点击外部可取消
            pop.setOutsideTouchable(true);
            //设置能否获取焦点
            pop.setFocusable(true);

            // Let the popup lay out in screen through the hidden mLayoutInScreen field
            if (Build.VERSION.SDK_INT >= 21) {
                // If the field is absent or cannot be written, the exception is only printed and
                // the popup still shows with its default layout.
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

            final WheelPicker wheel = (WheelPicker) contentView.findViewById(R.id.wheelPicker);
            // The wheel's items are the same strings as mTimeList, so a wheel position doubles as
            // an index into it.
            wheel.setData(Arrays.asList(mTimeList));

            final TextView tv_complete = (TextView) contentView.findViewById(R.id.tv_complete);

            getChangeListener(wheel);
            tv_complete.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Reads where the wheel stopped. Scrolling alone changes nothing because the
                    // item-selected listener is empty, so only this tap applies the choice.
                    int index = wheel.getCurrentItemPosition();
                    getChangeText(index);
                    pop.dismiss();
                }
            });
        }

        View rootView = LayoutInflater.from(AuthorizationProvisionalEditActivity.this)
                .inflate(R.layout.activity_authorization_provisional_edit, null);
        pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

    }

    //change currentItem
    private void getChangeListener(WheelPicker wheel) {
        // Matches the label text against mTimeList. A label of custom minutes such as 90 has no
        // match, so the wheel is left at its current position.
        String currentText = mAuthorizationAuthorizedTime.getText().toString();

        for (int i = 0; i < mTimeList.length; i++) {
            if (mTimeList[i].equals(currentText)) {
                wheel.setSelectedItemPosition(i);
                break;
            }
        }

        wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

            }
        });
    }

    //获取滚轮变化的结果
    private void getChangeText(int position) {
        // The label shows the chosen entry even with no entity, so the screen can display a
        // duration that was never stored.
        mAuthorizationAuthorizedTime.setText(mTimeList[position]);

        if (mAuthorizationEntity != null) {
            long beginTime = mAuthorizationEntity.getBeginTime();
            // Position 0 gives 15 min, position 3 gives 60 min (3,600,000 ms), and position 7
            // gives 120 min.
            int min = (position + 1) * 15;
            // The product is int arithmetic widened to long only on assignment, so it stays exact
            // while min is at most 35,791.
            long times = min * 60 * 1000;
            // The end time is rebuilt from the begin time, so only the duration changes and the
            // begin time stays as the entity had it.
            mAuthorizationEntity.setEndTime(beginTime + times);
        }
    }
}
