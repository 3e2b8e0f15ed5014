/*
 * Shows the members of one lock device and lets the user inspect, edit or remove them. onCreate
 * reads the DeviceBean extra, builds the list in initUI, then fetches members from the server; the
 * response decides whether the current user administers the lock (isManager), which in turn
 * controls the add button and which actions the slide-up sheet offers. A tap on a member stores
 * its index in selectPostion, and the sheet's buttons later read contentList at that index.
 * Results of base-class requests come back through the onUpData and onUpdataPeople overrides, and
 * EventBus messages in onEvent, which open detail or edit screens or reload the list.
 */
package com.quavidex.locksmith.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationAccountDetailActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationAccountEditActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationProvisionalDetailActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationProvisionalEditActivity;
import com.quavidex.locksmith.activity.key.KeyExamineActivity;
import com.quavidex.locksmith.adapter.PeopleAdapter;
import com.quavidex.locksmith.bean.AuthGetListRequestResult;
import com.quavidex.locksmith.bean.AuthorizationEntitys;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.bean.PeopleInfo;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.manager.DeviceManager;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.DoubleClick;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * @desc 门锁人员管理
 */
public class PeopleActivity extends BaseActivity {

    private static final String TAG = "PeopleActivity";
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.rv_people)
    RecyclerView rvPeople;
    @BindView(R.id.tv_add_people)
    TextView tvAddPeople;
    @BindView(R.id.lay_check)
    LinearLayout layCheck;
    @BindView(R.id.tv_people_check)
    TextView tvPeopleCheck;
    @BindView(R.id.tv_people_setting)
    TextView tvPeopleSetting;
    @BindView(R.id.tv_people_delete)
    TextView tvPeopleDelete;
    @BindView(R.id.lay_title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.ll_default) LinearLayout mLl_default;
    /**
     * True only when the last fetched list holds a roleType 1 entry whose mobile equals the stored
     * mobile, ignoring case; it gates the add button, the right title button and the sheet's
     * setting and delete buttons.
     */
    private boolean isManager = false;
    /**
     * Index into contentList of the member last tapped; -1 until any item has been tapped.
     */
    private int selectPostion = -1;
    private DeviceBean deviceBean;
    private PeopleAdapter mAdapter;
    /**
     * Copy of the last fetched member list, cleared and refilled on each response, so that
     * selectPostion indexes the same order the adapter shows.
     */
    private List<PeopleInfo.ContentBean> contentList = new ArrayList<>();
    /**
     * Delete-confirmation popup, kept in a field so its own button listeners can dismiss it.
     */
    private PopupWindow pop;
    private PopupWindow popupWindow;

    @Override
    protected int getContentView() {
        return R.layout.activity_people;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy; without registration onEvent never
        // receives reloads or detail results.
        EventBus.getDefault().register(this);
        mTitle_bar.setPadding(0, createStatusView(PeopleActivity.this), 0, 0);
        layTitleBar.setPadding(0, createStatusView(PeopleActivity.this), 0, 0);
        // The launching intent must carry a DeviceBean under "device_bean"; every request below
        // reads its device code.
        Bundle bundle = getIntent().getExtras();
        deviceBean = (DeviceBean) bundle.get("device_bean");
        logShow("addr: " + deviceBean.getDeviceCode());
        // initUI must run first because the list response in initData writes into mAdapter.
        initUI();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The loading dialog opened here is closed by both callbacks of requestPeopleList.
        showDialog();
        requestPeopleList();
    }

    /**
     * 获取当前设备成员列表
     */
    private void requestPeopleList() {
        // Colons are stripped from the device code before the request, e.g. "AA:BB:CC" is sent as
        // "AABBCC".
        HttpReqManager.createService(RequestServices.class).getPeople(deviceBean.getDeviceCode().replaceAll(":", ""))
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String action, String result) {
                        logShow("result:" + result);
                        dismissDialog();
                        PeopleInfo peopleInfo = new Gson().fromJson(result, PeopleInfo.class);
                        List<PeopleInfo.ContentBean> contentBeanList = peopleInfo.getContent();
                        //判断是否是admin
                        isManager = false;
                        for (PeopleInfo.ContentBean bean : contentBeanList) {
                            if (bean.getRoleType() == 1) {
                                if (bean.getMobile().equalsIgnoreCase(SharePreferecnceUtils.getShareMobile())) {
                                    isManager = true;
                                    break;
                                }
                            }
                        }
                        // contentList receives a copy while the adapter gets the parsed list
                        // itself, so both show the same order for selectPostion.
                        contentList.clear();
                        contentList.addAll(contentBeanList);
                        mAdapter.setData(contentBeanList);
                        mAdapter.notifyDataSetChanged();
                        // The placeholder layout replaces the list only when the server returned
                        // no members.
                        if (contentBeanList.size() == 0) {
                            mLl_default.setVisibility(View.VISIBLE);
                        } else {
                            mLl_default.setVisibility(View.GONE);
                        }
                        // INVISIBLE rather than GONE keeps the title bar layout stable; this also
                        // overrides the GONE set in initUI once a response arrives.
                        if (isManager) {
                            tvAddPeople.setVisibility(View.VISIBLE);
                        } else {
                            tvAddPeople.setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void onFail(String action, String errorMsg) {
                        dismissDialog();
                    }
                });
    }

    private void initUI() {
        // Initial guess before the list loads: the add button is hidden when the device's
        // authMobile differs from the stored mobile.
        if (!deviceBean.getAuthMobile().equals(SharePreferecnceUtils.getShareMobile())) {
            tvAddPeople.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The list is laid out vertically, one member per row.
        rvPeople.setHasFixedSize(true);
        rvPeople.setLayoutManager(layoutManager);
        mAdapter = new PeopleAdapter(PeopleActivity.this, getOnItemClickListener());
        rvPeople.setAdapter(mAdapter);
    }

    @NonNull
    private PeopleAdapter.OnItemClickListener getOnItemClickListener() {
        // Slides the action sheet in and picks its buttons: an admin tapping a roleType 1 member
        // gets delete only, an admin tapping anyone else gets setting and delete, and a non-admin
        // gets neither; the check button is left untouched.
        return new PeopleAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(PeopleInfo.ContentBean bean, int position) {
                layCheck.setAnimation(getVisAnimation());
                layCheck.setVisibility(View.VISIBLE);
                if (isManager) {
                    if (bean.getRoleType() == 1) {
                        tvPeopleSetting.setVisibility(View.GONE);
                        tvPeopleDelete.setVisibility(View.VISIBLE);
                    } else {
                        tvPeopleSetting.setVisibility(View.VISIBLE);
                        tvPeopleDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvPeopleSetting.setVisibility(View.GONE);
                    tvPeopleDelete.setVisibility(View.GONE);
                }
                // Stored for the sheet buttons handled in onViewClicked.
                selectPostion = position;


            }
        };
    }


    @OnClick({R.id.rl_base_left, R.id.rl_base_right,R.id.v_null, R.id.tv_people_cancle, R.id.tv_people_check, R.id.tv_people_delete, R.id.tv_people_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_left:
                finish();
                break;
            case R.id.rl_base_right:
                // Non-admins cannot reach the add-member screen even if the button is visible.
                if (!isManager)
                    return;
                Intent intent = new Intent(PeopleActivity.this, AddPeopleActivity.class);
                intent.putExtra("device_bean", deviceBean);
                startActivity(intent);
                break;
            // Tapping the empty area and the cancel button both close the sheet, and only when it
            // is showing, so the slide-out animation does not replay on a hidden sheet.
            case R.id.v_null:
                if (layCheck.getVisibility() == View.VISIBLE) {
                    layCheck.setAnimation(getGoneAnimation());
                    layCheck.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_people_cancle:
                if (layCheck.getVisibility() == View.VISIBLE) {
                    layCheck.setAnimation(getGoneAnimation());
                    layCheck.setVisibility(View.GONE);
                }
                break;
            // Routes by role: roleType 1 opens KeyExamineActivity with the member converted to a
            // DeviceBean, 2 requests detail type 0, and any other value requests type 4; the codes
            // 0 and 4 are the ones onEvent's "authorize/getDetail" case turns into a screen.
            case R.id.tv_people_check:
                layCheck.setAnimation(getGoneAnimation());
                layCheck.setVisibility(View.GONE);
                if (selectPostion != -1) {
                    PeopleInfo.ContentBean bean = contentList.get(selectPostion);
                    int roleType = bean.getRoleType();
                    if (roleType == 1) {
                        //超级管理员
                        DeviceBean bean1 = peopleContentChangeDevice(bean);
                        Intent intent1 = new Intent(this, KeyExamineActivity.class);
                        intent1.putExtra(Constants.MSG_ISFROMPEOPLEMANGER, true);
                        intent1.putExtra("device_bean", bean1);
                        startActivity(intent1);
                    } else if (roleType == 2) {
                        //长期成员
                        getAuthorizationDetail(peopleContentChangeAuThorization(bean), 0);
                    } else {
                        //临时成员
                        getAuthorizationDetail(peopleContentChangeAuThorization(bean), 4);

                    }
                }
                break;
            case R.id.tv_people_setting:
                layCheck.setAnimation(getGoneAnimation());
                layCheck.setVisibility(View.GONE);
                // The member's roleType is passed on; onUpdataPeople opens an edit screen for 2
                // and 3.
                PeopleInfo.ContentBean bean = contentList.get(selectPostion);
                getPeopleAuthorizationDetail(bean, bean.getRoleType());
                break;
            case R.id.tv_people_delete:
                layCheck.setAnimation(getGoneAnimation());
                layCheck.setVisibility(View.GONE);
                if (selectPostion != -1) {
                    PeopleInfo.ContentBean bean1 = contentList.get(selectPostion);
                    int roleType1 = bean1.getRoleType();
                    // roleType 1 asks for confirmation in a popup, 2 or 3 deletes the
                    // authorization directly, and any other role does nothing; onUpData reloads
                    // the list after "authorize/delete".
                    if (roleType1 == 1) {
                        //超级管理员
                        showDelPopWindow();
                    } else if (roleType1 == 2 || roleType1 == 3) {
                        //长期或者临时成员
                        getAuthorizeDelete(bean1.getDeviceCode(), bean1.getMobile());
                    }
                }
                break;
        }
    }

    /**
     * Copies a list row into the authorization model used by the detail and edit screens, with
     * roleType converted to its decimal string, e.g. 2 becomes "2".
     */
    private AuthorizationEntitys peopleContentChangeAuThorization(PeopleInfo.ContentBean bean) {
        AuthorizationEntitys authorizationEntitys = new AuthorizationEntitys(bean.getUserDeviceId(),
                bean.getFullName(), bean.getMobile(), String.valueOf(bean.getRoleType()), bean.getImgUrl(), bean.getAuthFullName(),
                bean.getAuthMobile(), bean.getDeviceName(), bean.getDeviceCode(), bean.getDeviceType(), bean.getBeginTime(),
                bean.getEndTime(), bean.getPermanent(), bean.getAuthorization(), bean.getLastOperTime(), bean.getAddTime());
        return authorizationEntitys;
    }

    /**
     * Copies a list row into a DeviceBean so KeyExamineActivity can show a roleType 1 member
     * through the same extra key this activity reads.
     */
    private DeviceBean peopleContentChangeDevice(PeopleInfo.ContentBean bean) {
        DeviceBean deviceBean1 = new DeviceBean(bean.getUserDeviceId(),
                bean.getFullName(), bean.getMobile(),
                bean.getRoleType(), bean.getImgUrl(),
                bean.getAuthFullName(), bean.getAuthMobile(),
                bean.getDeviceCode(),
                bean.getDeviceType(), bean.getBeginTime(), bean.getEndTime(),
                bean.getPermanent(), bean.getAuthorization(),
                bean.getLastOperTime(), bean.getAddTime(),
                0,
                bean.getDeviceName());
        return deviceBean1;
    }

    /**
     * Slide-down animation used whenever the sheet is hidden.
     */
    private Animation getGoneAnimation() {
        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.ani_slide_to_bottom);
        return translateAnimation;
    }

    /**
     * Slide-up animation used when the sheet is shown.
     */
    private Animation getVisAnimation() {
        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.ani_slide_to_top);
        return translateAnimation;
    }

    /**
     * Delivered on the main thread, so it may touch views and start activities directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage event) {
        String message = event.message;
        Log.e(TAG, "message==" + message);
        switch (message) {
            case "update.key.ui":
                // Reloads the member list, with the loading dialog.
                initData();
                break;
            case "authorize/getDetail":
                //授权详情已获取，按类型打开详情页
                int type = (Integer) event.value;
                if (type == 0) {
                    Intent intent = new Intent(PeopleActivity.this, AuthorizationAccountDetailActivity.class);
                    intent.putExtra(Constants.MSG_ISFROMPEOPLEMANGER, true);
                    startActivity(intent);
                } else if (type == 4) {
                    Intent intent = new Intent(PeopleActivity.this, AuthorizationProvisionalDetailActivity.class);
                    intent.putExtra(Constants.MSG_ISFROMPEOPLEMANGER, true);
                    startActivity(intent);
                }
                break;
        }


    }

    /**
     * 删除确认弹框
     */
    private void showDelPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_delete, null);
        // The popup fills the screen and is focusable, so it takes input away from the list while
        // open.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Color 0 is fully transparent; with setOutsideTouchable it lets a touch outside the
        // popup's content dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        // On API 21 and later the private mLayoutInScreen flag is set by reflection; if the field
        // is absent or inaccessible the error is only printed and the popup is shown anyway.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(pop, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        tvCancel.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                pop.dismiss();
            }
        });
        tvDelete.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Confirming closes the popup, shows the loading dialog and deletes the key of
                // this screen's device; the dialog is closed by onFail or by the list reload that
                // follows success.
                pop.dismiss();
                showDialog();
                deleteKey(deviceBean.getMobile(), deviceBean.getDeviceCode().replace(":", ""));
            }
        });
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_people, null);
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private void deleteKey(String authMobile, String devCode) {
        // The request call is built with the mobile and colon-free device code and then sent
        // asynchronously.
        Call call = HttpReqManager.createService(RequestServices.class).postDeleteKey(authMobile, devCode);
        Log.e(TAG, "deleteKey:"+authMobile+","+devCode);
        call.enqueue(deleteBackcall());
    }

    @NonNull
    private BaseCallResultback deleteBackcall() {
        // On success the device is dropped from DeviceManager, "device.delete.succeed" is posted
        // for other screens, and the member list is fetched again.
        return new BaseCallResultback() {
            @Override
            public void onSuccess(String action, String result) {
                Log.e(TAG, "deleteBackcall result==" + result);
                DeviceManager.getInstance().removeDevice(deviceBean);
                EventBus.getDefault().post(new EventBusMessage("device.delete.succeed"));
                requestPeopleList();

            }

            @Override
            public void onFail(String action, String errorMsg) {
                dismissDialog();
                // The server's error text is preferred; the generic network error string is the
                // fallback when it is null or empty.
                if (!TextUtils.isEmpty(errorMsg))
                    ToastUI.showShort(errorMsg);
                else
                    ToastUI.showShort(R.string.network_error);
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void logShow(String s) {
        Log.e(TAG, s);
    }


    /**
     * Base-class hook for results of authorization requests; after "authorize/delete" it tells
     * other screens the account authorization is gone and reloads this list.
     */
    @Override
    protected void onUpData(String message, List<AuthGetListRequestResult.ContentBean> data) {
        super.onUpData(message, data);
        if (!TextUtils.isEmpty(message) && message.equals("authorize/delete")) {
            EventBus.getDefault().post(new EventBusMessage(Constants.MSG_DELETE_ACCOUNT_AUTHORIZATION_SUCCEED));
            initData();
        }
    }

    /**
     * Opens the matching edit screen: type 2 the account edit screen, type 3 the provisional edit
     * screen; other types are ignored.
     */
    @Override
    protected void onUpdataPeople(int type) {
        super.onUpdataPeople(type);
        if (type == 2) {
            Intent intent = new Intent(PeopleActivity.this, AuthorizationAccountEditActivity.class);
            intent.putExtra(Constants.MSG_ISFROMPEOPLEMANGER, true);
            startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(PeopleActivity.this, AuthorizationProvisionalEditActivity.class);
            intent.putExtra(Constants.MSG_ISFROMPEOPLEMANGER, true);
            startActivity(intent);
        }
    }
}
