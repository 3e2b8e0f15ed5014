/*
 * Shows the user's keys in a swipe-to-refresh RecyclerView. The list is first filled from
 * DeviceManager's cached devices, or from a server keys-list request when that cache is empty.
 * Tapping a row stores the chosen bean in deviceBean and opens a full-screen popup. Its buttons
 * open the view, rename, authorization or temporary-authorization screens, jump to unlocking, or
 * delete the key. Successful deletions and other refresh messages arrive through EventBus and
 * reload the list, with the reload put off through isDataChange while the fragment is hidden. A
 * header button asks for camera and storage permission, opens a QR scanner and passes a
 * well-formed result on to DeviceIsBindActivity.
 */
package com.quavidex.locksmith.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.DeviceIsBindActivity;
import com.quavidex.locksmith.activity.MainActivity;
import com.quavidex.locksmith.activity.key.KeyAuthorizationActivity;
import com.quavidex.locksmith.activity.key.KeyEditDeviceNameActivity;
import com.quavidex.locksmith.activity.key.KeyExamineActivity;
import com.quavidex.locksmith.activity.key.KeyTemporaryActivity;
import com.quavidex.locksmith.adapter.KeyAdapter;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.bean.KeysList;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.callback.StringCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.manager.DeviceManager;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.DoubleClick;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the adapter's row-click listener and as the click listener for every button in the
 * action popup, which onClick tells apart by view id.
 */
public class FragmentKey extends BaseHomeFragment implements KeyAdapter.OnItemClickListener, View.OnClickListener {
    private static final String TAG = FragmentKey.class.getSimpleName().toString();
    private KeyAdapter mAdapter;
    /**
     * The same list object is handed to mAdapter, so it is changed in place with clear and addAll
     * and the adapter is then notified; giving this field a new list would leave the adapter
     * showing the old one.
     */
    private ArrayList<DeviceBean> keys = new ArrayList<>();
    private PopupWindow popupWindow;
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.tv_base_right)
    TextView mTv_base_right;
    @BindView(R.id.img_base_right)
    ImageView imgRight;
    @BindView(R.id.rv_key)
    RecyclerView rvKey;
    @BindView(R.id.lay_empty)
    LinearLayout layEmpty;
    @BindView(R.id.sr_layout)
    SwipeRefreshLayout srLayout;
    /**
     * Row picked by the last onItemClick; every popup action and both delete callbacks read it, so
     * it must be set before showPopWindow runs.
     */
    private DeviceBean deviceBean;
    /**
     * Matched in onActivityResult to recognise the result returned by the scanner.
     */
    private int REQUEST_CODE_SCAN_KEY = 2222;
    /**
     * Holds the last value passed to onHiddenChanged; while it is true, onEvent records a pending
     * reload instead of sending a request.
     */
    private boolean isHide = false;
    private PopupWindow pop;
    /**
     * Set when a refresh message arrives while the fragment is hidden, and cleared by
     * onHiddenChanged when the fragment is shown again.
     */
    private boolean isDataChange = false;


    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // Pairs with the @Subscribe onEvent method below; without this registration no refresh
        // messages reach the fragment.
        EventBus.getDefault().register(this);
        initUI();
    }


    private void initUI() {
        mTv_base_title.setText(R.string.mainactivity_key);
        mTv_base_right.setVisibility(View.GONE);
        imgRight.setImageResource(R.mipmap.home_scanit_ic);//扫码按钮

        // An empty cache shows the empty view and starts a server fetch; otherwise the cached
        // devices are copied into keys and no request is made.
        ArrayList<DeviceBean> devices = DeviceManager.getInstance().getDevices();
        if (devices.size() == 0) {
            layEmpty.setVisibility(View.VISIBLE);
            rvKey.setVisibility(View.GONE);
            // The progress dialog is shown before the request; both the success and the failure
            // callback of getKeyList dismiss it.
            showDialog();
            getKeyList();
        } else {
            layEmpty.setVisibility(View.GONE);
            rvKey.setVisibility(View.VISIBLE);
            for (int i = 0; i < devices.size(); i++) {
                keys.add(devices.get(i));
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvKey.setHasFixedSize(true);
        rvKey.setLayoutManager(linearLayoutManager);
        mAdapter = new KeyAdapter(getActivity(), keys);
        rvKey.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Pull-to-refresh reuses getKeyList; both of its callbacks call setRefreshing(false) to
        // stop the spinner.
        srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getKeyList();
            }
        });

    }

    @Override
    public void onItemClick(int position) {
        // position indexes keys, the same list the adapter displays.
        deviceBean = keys.get(position);
        showPopWindow();
    }

    private void showPopWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_key_pop, null);
        // A new full-screen popup is built on every tap, and it replaces the previous reference in
        // popupWindow, which onClick dismisses.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // A background drawable, here fully transparent, is set together with outside-touchable so
        // that touches outside the content can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        //设置popWindow在整个屏幕内布局
        if (Build.VERSION.SDK_INT >= 21) {
            Field field;
            try {
                // Writes a private framework field by reflection; if the field is missing or
                // cannot be accessed, the exception is only printed and the popup still shows with
                // the default layout.
                field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(popupWindow, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        TextView tvExamine = contentView.findViewById(R.id.tv_examine);
        tvExamine.setOnClickListener(this);
        TextView tvSet = contentView.findViewById(R.id.tv_set);
        tvSet.setOnClickListener(this);
        TextView tvDelete = contentView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        TextView tvAccountAuthorization = contentView.findViewById(R.id.tv_account_authorization);
        tvAccountAuthorization.setOnClickListener(this);
        TextView tvTemporaryAuthorization = contentView.findViewById(R.id.tv_temporary_authorization);
        tvTemporaryAuthorization.setOnClickListener(this);
        TextView tvGoUnlock = contentView.findViewById(R.id.tv_go_unlock);
        tvGoUnlock.setOnClickListener(this);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        // Role type 2 hides account authorization and shows temporary authorization only when
        // getAuthorization() is non-zero; role type 3 hides both; for any other role both keep the
        // visibility set in the layout.
        if (deviceBean.getRoleType() == 2) {
            tvAccountAuthorization.setVisibility(View.GONE);
            if (deviceBean.getAuthorization() == 0) {
                tvTemporaryAuthorization.setVisibility(View.GONE);
            } else {
                tvTemporaryAuthorization.setVisibility(View.VISIBLE);
            }
        } else if (deviceBean.getRoleType() == 3) {
            tvAccountAuthorization.setVisibility(View.GONE);
            tvTemporaryAuthorization.setVisibility(View.GONE);
        }
        View viewContain = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fragment_key, null);
        // The popup is centred horizontally with a vertical offset of 200, using a freshly
        // inflated copy of the fragment layout as the parent view.
        popupWindow.showAtLocation(viewContain, Gravity.CENTER_HORIZONTAL, 0, 200);
    }

    /**
     * Confirmation popup, reached only for role type 1. Confirming calls deleteKey with the bean's
     * mobile and its device code with every colon removed, so AA:BB:CC:DD:EE:FF is sent as
     * AABBCCDDEEFF.
     */
    private void showDelPopWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_delete, null);
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0x000000));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);

        //设置popWindow在整个屏幕内布局
        if (Build.VERSION.SDK_INT >= 21) {
            Field field;
            try {
                field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(pop, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                pop.dismiss();
            }
        });

        TextView tvDelete = contentView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Dismisses the confirmation before the progress dialog appears; deleteBackcall
                // later removes deviceBean from DeviceManager.
                pop.dismiss();
                showDialog();
                deleteKey(deviceBean.getMobile(), deviceBean.getDeviceCode().replace(":", ""));
            }
        });

        View viewContain = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fragment_key, null);
        pop.showAtLocation(viewContain, Gravity.CENTER, 0, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_examine://查看
                popupWindow.dismiss();
                int roleType1 = deviceBean.getRoleType();
                int permanent1 = deviceBean.getPermanent();
                Long beginTime1 = deviceBean.getBeginTime();
                Long endTime1 = deviceBean.getEndTime();
                long currentTimeMillis1 = System.currentTimeMillis();
                // A key whose role is not 1 and whose permanent flag is 0 is limited in time.
                // Before beginTime it only toasts; after endTime it toasts and reloads the list;
                // in every other case the detail screen opens. For example, with begin 1000, end
                // 2000 and now 2500, the second branch runs. Because && short-circuits, the Long
                // times are unboxed only when the first two conditions hold.
                if (roleType1 != 1 && permanent1 == 0 && currentTimeMillis1 < beginTime1) {
                    ToastUI.showShort(R.string.authotization_time_noarrive);
                } else if (roleType1 != 1 && permanent1 == 0 && currentTimeMillis1 > endTime1) {
                    ToastUI.showShort(R.string.authotization_overtime);
                    getKeyList();
                } else {
                    Intent intent = new Intent(getActivity(), KeyExamineActivity.class);
                    intent.putExtra("device_bean", deviceBean);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.tv_set://编辑
                popupWindow.dismiss();
                Intent intent = new Intent(getActivity(), KeyEditDeviceNameActivity.class);
                intent.putExtra("device_bean", deviceBean);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_delete://删除
                popupWindow.dismiss();
                // Role type 1 goes through the confirmation popup and deleteKey. Other roles skip
                // the confirmation and call getAuthorizeDelete with the colon-stripped code; note
                // its argument order is deviceCode then mobile, the reverse of deleteKey.
                if (deviceBean.getRoleType() == 1) {
                    showDelPopWindow();
                } else {
                    showDialog();
                    String deviceCode = deviceBean.getDeviceCode();
                    String mobile = deviceBean.getMobile();
                    deviceCode = deviceCode.replace(":", "");
                    getAuthorizeDelete(deviceCode, mobile);
                }

                break;
            case R.id.tv_account_authorization://按手机号授权
                popupWindow.dismiss();
                Intent KeyAuthorizationIntent = new Intent(getActivity(), KeyAuthorizationActivity.class);
                KeyAuthorizationIntent.putExtra("device_bean", deviceBean);
                KeyAuthorizationIntent.putExtra(Constants.MSG_KEY_TO_AUTHORIZATION, true);
                getActivity().startActivity(KeyAuthorizationIntent);
                break;
            case R.id.tv_temporary_authorization://临时授权
                popupWindow.dismiss();
                int roleType = deviceBean.getRoleType();
                int permanent = deviceBean.getPermanent();
                Long beginTime = deviceBean.getBeginTime();
                Long endTime = deviceBean.getEndTime();
                long currentTimeMillis = System.currentTimeMillis();
                // Same time-window check as the view action, here guarding the
                // temporary-authorization screen.
                if (roleType != 1 && permanent == 0 && currentTimeMillis < beginTime) {
                    ToastUI.showShort(R.string.authotization_time_noarrive);
                } else if (roleType != 1 && permanent == 0 && currentTimeMillis > endTime) {
                    ToastUI.showShort(R.string.authotization_overtime);
                    getKeyList();
                } else {
                    Intent KeyTemporaryIntent = new Intent(getActivity(), KeyTemporaryActivity.class);
                    KeyTemporaryIntent.putExtra("device_bean", deviceBean);
                    getActivity().startActivity(KeyTemporaryIntent);
                }
                break;
            case R.id.tv_go_unlock://去开锁
                popupWindow.dismiss();
                ((MainActivity) getActivity()).switchCenter(FragmentHomePage.class);
                EventBus.getDefault().post(new EventBusMessage("gounlock.device", deviceBean.getDeviceCode()));
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Bound through FragmentKey_ViewBinding, which wires only the header's right-hand area to this
     * method.
     */
    @OnClick(R.id.rl_base_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_base_right://扫描二维码
                getScanner();
                break;
        }
    }

    private void getScanner() {
        // 校验是否具有相机的权限
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // RxPermissions emits one Boolean for the whole request, and it is true only if both
        // permissions were granted.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e(TAG, "aBoolean: " + aBoolean);
                        if (aBoolean) {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            ZxingConfig config = new ZxingConfig();
                            config.setPlayBeep(true); //是否播放扫描声音
                            config.setShake(true); //是否震动
                            config.setDecodeBarCode(true); //是否扫描条形码
                            config.setReactColor(R.color.white); //设置扫描框四个角的颜色
                            config.setFrameLineColor(R.color.white); //设置扫描框边框颜色
                            config.setFullScreenScan(false); //是否全屏扫描
                            intent.putExtra(Constants.INTENT_ZXING_CONFIG, config);
                            // Started from the fragment so that the result comes back to this
                            // fragment's onActivityResult with REQUEST_CODE_SCAN_KEY.
                            startActivityForResult(intent, REQUEST_CODE_SCAN_KEY);
                        } else {
                            ToastUI.showShort(R.string.openauthorization);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepted content must be non-empty and must split on "-" into exactly two parts, the
        // first 12 characters long. For example, "A1B2C3D4E5F6-0001" passes, while "A1B2-0001" or
        // "A1B2C3D4E5F6-" fails, because split drops the trailing empty part. A cancelled scan or
        // null data returns without a toast.
        if (requestCode == REQUEST_CODE_SCAN_KEY) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    Log.e(TAG, "content==" + content);
                    if (!TextUtils.isEmpty(content)) {
                        String[] split = content.split("-");
                        if (split.length == 2) {//如果扫描到的二维码条码为非指定格式的（如：某个软件的网址链接），也toast提示用户
                            if (split[0].length() == 12) {
                                Intent intent = new Intent(getActivity(), DeviceIsBindActivity.class);
                                intent.putExtra(Constants.SCANNER_RESULT, content);
                                intent.putExtra(Constants.SCANNER_LEFT, getString(R.string.mainactivity_key));
                                getActivity().startActivity(intent);
                            } else {
                                ToastUI.showShort(R.string.qrcontent_isnosure);
                            }
                        } else {
                            ToastUI.showShort(R.string.qrcontent_isnosure);
                        }
                    } else {
                        ToastUI.showShort(R.string.qrcontent_isnosure);
                    }
                }
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged==" + hidden);
        isHide = hidden;
        if (!isHide) {
            if (isDataChange) {
                isDataChange = false;
                showDialog();
                getKeyList();
            }
        }
    }

    /**
     * Asks for the key list of the mobile number stored in shared preferences; the callback
     * replaces the displayed list as a whole.
     */
    private void getKeyList() {
        String mobile = SharePreferecnceUtils.getShareMobile();
        Call call = HttpReqManager.createService(RequestServices.class).postGetKeysList(mobile);
        call.enqueue(getkeylistbackcall());
    }

    @NonNull
    private BaseCallResultback getkeylistbackcall() {
        return new BaseCallResultback() {
            @Override
            public void onSuccess(String code, String result) {
                Log.e(TAG, "getkeylistbackcall result==" + result);
                dismissDialog();
                srLayout.setRefreshing(false);
                keys.clear();
                KeysList keysList = new Gson().fromJson(result, KeysList.class);
                List<DeviceBean> content = keysList.getContent();
                DeviceManager.getInstance().addAllDevice(content);
                keys.addAll(content);
                mAdapter.notifyDataSetChanged();

                if (keys.size() > 0) {
                    layEmpty.setVisibility(View.GONE);
                    rvKey.setVisibility(View.VISIBLE);
                } else {
                    layEmpty.setVisibility(View.VISIBLE);
                    rvKey.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(String code, String msg) {
                dismissDialog();
                srLayout.setRefreshing(false);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUI.showShort(msg);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        };
    }

    /**
     * Sends the key deletion used for role type 1; the code arrives already stripped of colons by
     * showDelPopWindow.
     */
    private void deleteKey(String mobile, String deviceCode) {
        Call call = HttpReqManager.createService(RequestServices.class).postDeleteKey(mobile, deviceCode);
        Log.e(TAG, "deleteKey:" + mobile + "," + deviceCode);
        call.enqueue(deleteBackcall());
    }

    @NonNull
    private BaseCallResultback deleteBackcall() {
        return new BaseCallResultback() {
            @Override
            public void onSuccess(String code, String result) {
                Log.e(TAG, "deleteBackcall result==" + result);
                dismissDialog();

                DeviceManager.getInstance().removeDevice(deviceBean);
                EventBus.getDefault().post(new EventBusMessage("device.delete.succeed"));

            }

            @Override
            public void onFail(String code, String msg) {
                // No swipe refresh is in progress on this path, so only the dialog is dismissed
                // before the error toast.
                dismissDialog();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUI.showShort(msg);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        };
    }

    @Override
    protected void getAuthorizeDelete(String deviceCode, String mobile) {
        showDialog();
        Call<ResponseBody> call = HttpReqManager.createService(RequestServices.class).postAuthorizeDelete(deviceCode, mobile);
        call.enqueue(new StringCallback() {
            @Override
            public void onSuccess(int code, Response<ResponseBody> response, String result) {
                dismissDialog();
                DeviceManager.getInstance().removeDevice(deviceBean);
                EventBus.getDefault().post(new EventBusMessage("device.delete.succeed"));
            }

            @Override
            public void onFail(int code, String msg) {
                dismissDialog();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUI.showShort(msg);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        });
    }



    @Override
    public int getContentViewId() {
        return R.layout.fragment_fragment_key;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage messageEvent) {
        String message = messageEvent.message;
        if (TextUtils.isEmpty(message)) {
            return;
        }
        //收到刷新ui的发消息点，进行一次网络请求，刷新自己的钥匙列表；否则直接return（避免不必要的网络请求）
        if (!(Constants.PERSON_MESSAGE_NAME.equals(message) ||
                "device.delete.succeed".equals(message) ||
                "device.add.succeed".equals(message) ||
                "update.key.ui".equals(message) ||
                Constants.PERSON_MESSAGE_PHONE.equals(message))) {
            return;
        }
        // While visible, it reloads at once; while hidden, it only sets isDataChange, so any
        // number of messages received meanwhile leads to a single reload in onHiddenChanged.
        if (!isHide) {
            showDialog();
            getKeyList();
        } else {
            isDataChange = true;//设置隐藏时数据变化
        }
    }
}
