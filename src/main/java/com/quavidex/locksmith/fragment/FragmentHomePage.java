/*
 * Runs the home page of a lock app. It shows the user's locks as pages of a ViewPager, loads their
 * key list from the server, and drives a Bluetooth unlock from permission checks through to the
 * lock command. DeviceManager's singleton list and its current MAC are the state it shares with
 * the rest of the app, and mDevices is the pager's own copy of that list. An unlock moves through
 * switchLock, getPremission, scan start, the connection callbacks (connecting, connected, then a
 * delayed open or close command), and finally an "openlock" or "closelock" EventBus message, which
 * disconnects the lock and resets the page. onEvent also handles data reloads, battery reports,
 * page jumps and shake-to-open, and mHandler's delayed messages redraw a lock as closed again
 * after an auto-close.
 */
package com.quavidex.locksmith.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.blelib.ble.bleapi.BleUtils;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.DeviceIsBindActivity;
import com.quavidex.locksmith.activity.MainActivity;
import com.quavidex.locksmith.adapter.LocksAdapter;
import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.bean.KeysList;
import com.quavidex.locksmith.bean.LockHistory;
import com.quavidex.locksmith.bean.RemoveBean;
import com.quavidex.locksmith.ble.BleApiConfig;
import com.quavidex.locksmith.ble.BleManager;
import com.quavidex.locksmith.ble.ConnectPresenter;
import com.quavidex.locksmith.ble.ProtocolConfig;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.home.HistoryActivity;
import com.quavidex.locksmith.home.PeopleActivity;
import com.quavidex.locksmith.manager.DeviceManager;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.quavidex.locksmith.weight.ControlScrollViewPager;
import com.quavidex.locksmith.weight.MySwipeRefreshLayout;
import com.quavidex.locksmith.weight.OpenBleDialogFragment;
import com.quavidex.locksmith.weight.WaveView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Built on BaseHomeFragment, which supplies the onEvent hook, showDialog/dismissDialog and the
 * initAllMembersData and getContentViewId overrides used below.
 */
public class FragmentHomePage extends BaseHomeFragment {
    private static final String TAG = FragmentHomePage.class.getSimpleName().toString();
    /**
     * ButterKnife binds these views from the layout that getContentViewId returns. Several of them
     * are null-checked inside async callbacks because a response can arrive after the view is
     * gone.
     */
    @BindView(R.id.img_base_right)
    ImageView mImg_base_right;

    @BindView(R.id.tv_base_right)
    TextView mTv_base_right;
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.vp_locks)
    ControlScrollViewPager vpLocks;

    @BindView(R.id.tv_rssi)
    TextView tvRssi;
    @BindView(R.id.tv_lock_state)
    TextView tvLockState;
    @BindView(R.id.tv_electricity)
    TextView tvElectricity;

    /**
     * Exactly one of layDevices and layAddDevice is visible at a time: the device panel when at
     * least one lock is known, otherwise the add-device prompt.
     */
    @BindView(R.id.lay_devices)
    LinearLayout layDevices;
    @BindView(R.id.lay_add_device)
    LinearLayout layAddDevice;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.sr_layout)
    MySwipeRefreshLayout srLayout;


    private LocksAdapter mAdapter;
    /**
     * Set only by updataUI. It stays null until a page has been shown, which is why the history
     * and people screens check it first.
     */
    private DeviceBean curDeviceBean;//当前显示的界面信息
    private MainActivity mActivity;
    /**
     * Holds one entry per device, built in initData in the same order as DeviceManager's list,
     * with message code 30 plus the device's index.
     */
    private ArrayList<RemoveBean> removeBeanList = new ArrayList<>();
    /**
     * Handles the delayed auto-close messages scheduled in onEvent's "openlock" branch. For the
     * entry whose code matches msg.what, it marks the device locked, sets its state to closed, and
     * redraws the lock label when that device is the one on screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            for (int i = 0; i < removeBeanList.size(); i++) {
                if (removeBeanList.get(i).getRemoveWhat() == what) {
                    // Index i of removeBeanList is used directly as an index into DeviceManager's
                    // device list. This is only correct while both lists hold the same devices in
                    // the same order, as initData builds them.
                    DeviceBean deviceBean = DeviceManager.getInstance().getDevices().get(i);
                    deviceBean.setLocked(true);
                    updateState(deviceBean.getDeviceCode(), DeviceManager.STATE_CLOSE);
                    // The labels below belong to the shown page, so another lock's auto-close only
                    // changes its state. The closed icon is fixed here because setLocked(true) has
                    // just run.
                    if (removeBeanList.get(i).getRemoveMac().equalsIgnoreCase(curDeviceBean.getDeviceCode())) {
                        Drawable lockStateIcon = getResources().getDrawable(R.mipmap.home_close_ic);
                        tvLockState.setCompoundDrawablesWithIntrinsicBounds(null, lockStateIcon, null, null);
                        tvLockState.setText(getString(curDeviceBean.isLocked() ? R.string.state_closed : R.string.state_opened));
                    }
                }
            }


        }
    };
    /**
     * The pager's copy of the device list, refilled by initData. updataUI and the page-jump code
     * index into this list, not into DeviceManager's.
     */
    private ArrayList<DeviceBean> mDevices = new ArrayList<>();
    /**
     * Request code that onActivityResult matches to recognise the QR scanner's result.
     */
    private int REQUEST_CODE_SCAN = 111;
    /**
     * isHide records whether the fragment is hidden. isDataChange records that a key-list reload
     * was skipped while hidden and must run when the page is shown again.
     */
    private boolean isHide = false;
    private boolean isDataChange = false;
    /**
     * Ensures the wave geometry is measured only once. onDestroy resets it.
     */
    private boolean isGetViewPagerParam = false;
    /**
     * The device list from the last successful key-list response.
     */
    private List<DeviceBean> contentList = new ArrayList<>();
    @BindView(R.id.mWaveView)
    WaveView mWaveView;
    /**
     * Receives Bluetooth connection events for the current lock. initBleLinstner registers it and
     * onDestroyView removes it.
     */
    ConnectPresenter.DeviceStateChangeListener deviceStateChangeListener = new ConnectPresenter.DeviceStateChangeListener() {

        @Override
        public void scanState(boolean start) {
            // Only the start of a scan is reflected: the current device is marked as scanning. The
            // end of a scan is not handled here.
            if (start) {
                updateState(DeviceManager.getInstance().getCurDeviceMac(), DeviceManager.STATE_SCANING);
            }
        }

        @Override
        public void connecting(String mac) {
            // The callbacks map onto connectState's codes: 0 for connecting, 1 for connected, 2
            // for disconnected.
            connectState(mac, 0);
        }

        @Override
        public void deviceConnected(String mac) {
            connectState(mac, 1);
        }

        @Override
        public void deviceDisConnected(String mac) {
            logShow("deviceDisConnected");
            connectState(mac, 2);
        }

    };

    /**
     * 初始化页面
     */
    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // The host must be MainActivity, since writeFail, startScan and disconnect are called on
        // it later.
        mActivity = (MainActivity) getActivity();
        // The listener is registered before the UI is built. The key-list request runs last, after
        // its loading dialog is shown, and the response callback dismisses that dialog.
        initBleLinstner();
        initUI();
        initData();
        showDialog();
        getKeysLists();
    }


    /**
     * 获取VIewpager的宽高和位置，以便设定水波纹动画尺寸大小
     */
    private void getViewPagerPostion() {
        // With no devices the pager has nothing to measure. Once measured, the geometry is not
        // measured again.
        if (DeviceManager.getInstance().getDevices().size() == 0 || isGetViewPagerParam) {
            return;
        }
        isGetViewPagerParam = true;
        // Posting defers the read until the main looper has finished its current work, which is
        // normally after layout has given the pager its size. For example, a pager at left 0, top
        // 100, width 600 and height 400 gives a wave centre of (300, 300) and a radius of 300.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int width = vpLocks.getWidth();
                int height = vpLocks.getHeight();
                int left = vpLocks.getLeft();
                int top = vpLocks.getTop();
                mWaveView.setColor(ContextCompat.getColor(getActivity(), R.color.lock_backgourd));
                mWaveView.setmInitialParams(left + width / 2, top + height / 2, width / 2);
            }
        });


    }


    /**
     * 初始化本地数据
     */
    private void initData() {
        logShow("initData");
        // The devices are copied into mDevices, so later changes to DeviceManager's list reach the
        // pager only when initData runs again.
        ArrayList<DeviceBean> devices = DeviceManager.getInstance().getDevices();
        mDevices.clear();
        mDevices.addAll(devices);
        vpLocks.removeAllViews();
        // A fresh adapter replaces the empty one from initUI, which forces every page to be
        // rebuilt from the new list.
        mAdapter = new LocksAdapter(this);
        mAdapter.setData(mDevices);
        vpLocks.setAdapter(mAdapter);
        if (mDevices.size() > 0) {
            layAddDevice.setVisibility(View.GONE);
            layDevices.setVisibility(View.VISIBLE);
            mWaveView.setVisibility(View.VISIBLE);
            // Shows the first lock's labels, matching the pager's first page.
            updataUI(0);
            removeBeanList.clear();
            for (int i = 0; i < devices.size(); i++) {
                // Message codes start at 30 and follow the device index, so the third device gets
                // 32. onEvent uses the same formula to schedule and cancel that device's
                // auto-close redraw.
                RemoveBean bean = new RemoveBean(devices.get(i).getDeviceCode(), 30 + i);
                removeBeanList.add(bean);

            }
        } else {
            layAddDevice.setVisibility(View.VISIBLE);
            layDevices.setVisibility(View.GONE);
            mWaveView.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the state of every DeviceManager device whose code matches mac, ignoring case, then
     * refreshes the pager. mac must be non-null because equalsIgnoreCase is called on it. An
     * unknown MAC changes nothing but still triggers a refresh.
     */
    public void updateState(String mac, int state) {
        List<DeviceBean> devices = DeviceManager.getInstance().getDevices();
        for (int i = 0; i < devices.size(); i++) {
            DeviceBean deviceBean = devices.get(i);
            if (mac.equalsIgnoreCase(deviceBean.getDeviceCode())) {
                deviceBean.setState(state);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据状态改变UI
     *
     * @param mac
     * @param state 0，正在连接；1、连接成功；2、连接断开
     */
    public void connectState(String mac, int state) {
        logShow("connectState: " + mac + "; state: " + state);
        switch (state) {
            case 0:
                updateState(mac, DeviceManager.STATE_CONNECTING);
                break;
            case 1:
                // The connected MAC becomes the current device before getCurDevice is read, so
                // curDevice is this lock's bean.
                DeviceManager.getInstance().setCurDeviceMac(mac);
                final DeviceBean curDevice = DeviceManager.getInstance().getCurDevice();
                updateState(curDevice.getDeviceCode(), DeviceManager.STATE_CONNECTED);
                // The protocol is captured now. If it is null at connect time, the timer fires but
                // sends nothing.
                final ProtocolConfig protocol = BleManager.getInstance().getProtocol();
                // Waits 200 ms, then sends a command on the main thread, because writeFail updates
                // the UI. The command is the opposite of the recorded lock state: a closed lock is
                // opened and an open lock is closed.
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (protocol != null) {
                                    boolean locked = curDevice.isLocked();//门锁是否关闭
                                    if (locked) {
                                        // Only the second argument to openLock differs: false when
                                        // getAutoClose() is 0, and true for any other value.
                                        if (curDevice.getAutoClose() == 0) {
                                            boolean setResult = protocol.openLock(DeviceManager.getInstance().getCurDeviceMac(), false);//开门
                                            if (!setResult) {
                                                mActivity.writeFail(curDevice.isLocked());
                                            }
                                        } else {
                                            boolean setResult = protocol.openLock(DeviceManager.getInstance().getCurDeviceMac(), true);//开门
                                            if (!setResult) {
                                                mActivity.writeFail(curDevice.isLocked());
                                            }
                                        }
                                    } else {
                                        boolean setResult = protocol.closeLock(DeviceManager.getInstance().getCurDeviceMac());//关门
                                        if (!setResult) {
                                            mActivity.writeFail(curDevice.isLocked());
                                        }
                                    }
                                }
                            }
                        });

                break;
            case 2:
                // A device not found in DeviceManager is ignored.
                DeviceBean device = DeviceManager.getInstance().getDevice(mac);
                if (device != null) {
                    logShow("DEVICE_STATE_DISCONNECTING: " + device.getState());
                    // A disconnect while still connecting means the lock was never reached. It is
                    // handed to the "scannull" branch of onEvent, which marks the scan as failed.
                    if (device.getState() == DeviceManager.STATE_CONNECTING) {
                        EventBus.getDefault().post(new EventBusMessage("scannull"));
                    } else {
                        // After a finished session, paging and pull-to-refresh are re-enabled, the
                        // state falls back to closed or open from the locked flag, the current MAC
                        // is cleared, and the wave stops.
                        vpLocks.setScroll(true);
                        srLayout.setEnabled(true);
                        updateState(mac, device.isLocked() ? DeviceManager.STATE_CLOSE : DeviceManager.STATE_OPEN);
                        DeviceManager.getInstance().setCurDeviceMac(null);
                        if (mWaveView != null) {
                            mWaveView.stop();
                        }
                    }

                }
                break;
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        mTv_base_title.setText(R.string.mainactivity_homepage);
        mTv_base_right.setVisibility(View.GONE);
        mImg_base_right.setImageResource(R.mipmap.home_scanit_ic);
        // This adapter starts empty. initData swaps in one that holds the device list.
        mAdapter = new LocksAdapter(this);
        vpLocks.setAdapter(mAdapter);
        // Up to three pages on each side stay alive, with a 180-pixel gap between pages.
        vpLocks.setOffscreenPageLimit(3);
        vpLocks.setPageMargin(180);
        // Paging and refresh start enabled. getPremission disables both for an unlock, and
        // disconnect or "scannull" enable them again.
        vpLocks.setScroll(true);
        srLayout.setEnabled(true);
        vpLocks.addOnPageChangeListener(getPageChangeListener());
        srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the key list. getkeylistbackcall stops the spinner
                // whether the request succeeds or fails.
                getKeysLists();
            }
        });
    }

    /**
     * 根据滑动的位置，切换UI
     */
    private void updataUI(int i) {
        // Guards against indices past the list, such as page 0 of an empty pager, in which case
        // the labels are left as they are.
        if (i >= mDevices.size()) {
            return;
        }
        curDeviceBean = mDevices.get(i);
        int rssi = curDeviceBean.getRssi();
        String electricity = curDeviceBean.getElectricity();
        // The signal is bucketed by absolute value: 0–32 is strong, 33–65 is medium, and anything
        // higher is weak. For example, -70 becomes 70, which shows as weak.
        rssi = Math.abs(rssi);
        if (rssi >= 0 && rssi < 33) {
            tvRssi.setText(R.string.rssi_height);
        } else if (rssi >= 33 && rssi < 66) {
            tvRssi.setText(R.string.rssi_mid);
        } else {
            tvRssi.setText(R.string.rssi_low);
        }
        // The history request uses the MAC with its colons removed. getHistory strips them again,
        // which has no further effect.
        getHistory(curDeviceBean.getDeviceCode().replaceAll(":", ""));
        Drawable lockStateIcon = curDeviceBean.isLocked() ? getResources().getDrawable(R.mipmap.home_close_ic) : getResources().getDrawable(R.mipmap.home_open_ic);
        tvLockState.setCompoundDrawablesWithIntrinsicBounds(null, lockStateIcon, null, null);
        tvLockState.setText(getString(curDeviceBean.isLocked() ? R.string.state_closed : R.string.state_opened));

        // A missing battery value shows the full-battery icon with the "unknown" label rather than
        // a percentage.
        if (TextUtils.isEmpty(electricity)) {
            tvElectricity.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.home_battery_ic_100), null, null);
            tvElectricity.setText(R.string.electricity_null);
        } else {
            Drawable electricityImage = getResources().getDrawable(R.mipmap.home_battery_ic_100);
            tvElectricity.setText(electricity + "%");
            // electricity must be a decimal integer string, because Integer.valueOf throws
            // NumberFormatException otherwise. Buckets are 20 wide, so 45 shows the 50 icon.
            // Values outside 0–100 keep the full icon set above.
            int electricityI = Integer.valueOf(electricity);
            if (electricityI >= 0 && electricityI < 20) {
                electricityImage = getResources().getDrawable(R.mipmap.home_battery_ic_10);
            } else if (electricityI >= 20 && electricityI < 40) {
                electricityImage = getResources().getDrawable(R.mipmap.home_battery_ic_30);
            } else if (electricityI >= 40 && electricityI < 60) {
                electricityImage = getResources().getDrawable(R.mipmap.home_battery_ic_50);
            } else if (electricityI >= 60 && electricityI < 80) {
                electricityImage = getResources().getDrawable(R.mipmap.home_battery_ic_70);
            } else if (electricityI >= 80 && electricityI <= 100) {
                electricityImage = getResources().getDrawable(R.mipmap.home_battery_ic_100);
            }
            tvElectricity.setCompoundDrawablesWithIntrinsicBounds(null, electricityImage, null, null);
        }
    }

    /**
     * 更新当前UI
     */
    public void updateCurUI() {
        // Looks up the current MAC's page in mDevices. If the MAC is null or not in the list, no
        // page matches and nothing is redrawn.
        String curDeviceMac = DeviceManager.getInstance().getCurDeviceMac();
        for (int i = 0; i < mDevices.size(); i++) {
            if (mDevices.get(i).getDeviceCode().equalsIgnoreCase(curDeviceMac)) {
                updataUI(i);
                logShow("updateCurUI>>>mAdapter: " + mAdapter.hashCode());
                mAdapter.notifyDataSetChanged();
                break;
            }
        }

    }


    /**
     * 添加页面滑动监听
     */
    @NonNull
    private ViewPager.OnPageChangeListener getPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The labels change at once, but the adapter refresh waits 200 ms after the page
                // is selected.
                updataUI(position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, 200);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    /**
     * Returns page 0 while the pager is not bound.
     */
    public int getCurPageIndex() {
        if (vpLocks != null) {
            return vpLocks.getCurrentItem();
        }
        return 0;
    }

    /**
     * Entry point for opening or closing the lock with the given MAC. With Bluetooth off, it only
     * offers a dialog whose confirm asks the BLE API to turn Bluetooth on. The unlock is not
     * resumed from there, so the user has to trigger it again.
     */
    public void switchLock(String mac) {
        if (!BleUtils.isBluetoothOpen(getActivity())) {
            OpenBleDialogFragment openBleDialogFragment = new OpenBleDialogFragment();
            openBleDialogFragment.setListener(new OpenBleDialogFragment.OpenBleListener() {
                @Override
                public void onOpenBleListener() {
                    final BleApiConfig bleApi = BleManager.getInstance().getmBleApi();
                    if (bleApi != null) {
                        bleApi.openBle();
                    }

                }
            });
            openBleDialogFragment.show(getFragmentManager(), "");
        } else {
            getPremission(mac);
        }
    }

    /**
     * Android requires location permission for Bluetooth LE scanning, so both location permissions
     * are requested. RxPermissions emits true only when every requested permission is granted.
     */
    private void getPremission(final String mac) {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e(TAG, "aBoolean: " + aBoolean);
                        if (aBoolean == false) {
                            //未授予权限
                            ToastUI.showShort(R.string.local_lack);
                        } else {
                            // The MAC becomes current even when the state check below fails. The
                            // scan only starts from an idle state (closed, open or scan failed),
                            // so a lock already scanning, connecting or connected is not scanned
                            // again.
                            DeviceManager.getInstance().setCurDeviceMac(mac);
                            DeviceBean curDevice = DeviceManager.getInstance().getCurDevice();
                            if (curDevice != null && (curDevice.getState() == DeviceManager.STATE_CLOSE || curDevice.getState() == DeviceManager.STATE_OPEN ||
                                    curDevice.getState() == DeviceManager.STATE_SCAN_FAIL)) {
                                // Paging and refresh stay locked until the session ends through a
                                // disconnect or "scannull", so the shown page cannot change
                                // mid-unlock.
                                vpLocks.setScroll(false);
                                srLayout.setEnabled(false);
                                mActivity.startScan();
                                // LCOK_START is handled in onEvent, where it restarts the wave
                                // animation.
                                EventBus.getDefault().post(new EventBusMessage(Constants.LCOK_START));
                            }
                        }
                    }
                });
    }

    /**
     * The add button, the add-device panel and the title-bar button all open the QR scanner.
     */
    @OnClick({R.id.rl_base_right, R.id.lay_add_device, R.id.lay_add, R.id.lay_people, R.id.lay_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_people:
                startPeopleManager();
                break;
            case R.id.lay_history:
                startHistory();
                break;
            case R.id.lay_add:
                getScanner();
                break;
            case R.id.lay_add_device:
            case R.id.rl_base_right:
                getScanner();

                break;
        }
    }

    /**
     * 进行扫描
     */
    private void getScanner() {
        // The scanner needs camera and storage access. Its result comes back through
        // onActivityResult under REQUEST_CODE_SCAN.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e(TAG, "aBoolean: " + aBoolean);
                        if (aBoolean == false) {
                            //未授予权限
                            ToastUI.showShort(R.string.openauthorization);
                        } else {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            ZxingConfig config = new ZxingConfig();
                            config.setPlayBeep(true);
                            config.setShake(true);
                            config.setDecodeBarCode(true);
                            config.setReactColor(R.color.white);
                            config.setFrameLineColor(R.color.white);
                            config.setFullScreenScan(false);
                            intent.putExtra(Constants.INTENT_ZXING_CONFIG, config);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }
                    }
                });
    }

    /**
     * 跳转到开锁记录界面
     */
    private void startHistory() {
        // Does nothing until a page has been shown.
        if (curDeviceBean != null) {
            Intent startHistory = new Intent(getActivity(), HistoryActivity.class);
            startHistory.putExtra(Constants.INTENT_MAC, curDeviceBean.getDeviceCode());
            startActivity(startHistory);
        }

    }

    /**
     * 跳转到人员管理界面
     */
    private void startPeopleManager() {
        if (curDeviceBean != null) {
            Intent startPeople = new Intent(getActivity(), PeopleActivity.class);
            // Passes the whole bean as an extra, which requires DeviceBean to be Serializable or
            // Parcelable.
            startPeople.putExtra("device_bean", curDeviceBean);
            startActivity(startPeople);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A valid code is one '-' with a 12-character first part, and the whole string is passed
        // on for binding. Text with two dashes splits into three parts and is rejected. A text
        // ending in '-' is also rejected, because split drops the trailing empty part and leaves
        // one element.
        if (requestCode == REQUEST_CODE_SCAN) {//扫描二维码回调
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            String content = data.getStringExtra("codedContent");
            Log.e(TAG, "content==" + content);
            if (TextUtils.isEmpty(content)) {
                ToastUI.showShort(R.string.qrcontent_isnosure);
                return;
            }
            String[] contentResult = content.split("-");
            if (contentResult.length != 2) {
                ToastUI.showShort(R.string.qrcontent_isnosure);
                return;
            }

            String pre = contentResult[0];
            if (pre.length() == 12) {
                Intent isBindActivity = new Intent(getActivity(), DeviceIsBindActivity.class);
                isBindActivity.putExtra(Constants.SCANNER_RESULT, content);
                getActivity().startActivity(isBindActivity);
            } else {
                ToastUI.showShort(R.string.qrcontent_isnosure);
            }
        }

    }

    private void getKeysLists() {
        // Requests the key list for the phone number saved in preferences. The call is
        // asynchronous and its result goes to getkeylistbackcall.
        String userPhone = SharePreferecnceUtils.getShareMobile();
        HttpReqManager.createService(RequestServices.class).postGetKeysList(userPhone).enqueue(getkeylistbackcall());
    }

    @NonNull
    private BaseCallResultback getkeylistbackcall() {
        // Both outcomes dismiss the loading dialog and stop the refresh spinner. srLayout is
        // null-checked because the response can arrive after the view is gone.
        return new BaseCallResultback() {
            @Override
            public void onSuccess(String type, String result) {
                Log.e(TAG, "result==" + result);
                dismissDialog();
                Gson gson = new Gson();
                KeysList keysList = gson.fromJson(result, KeysList.class);
                // The server's devices replace contentList and are handed to DeviceManager. The
                // pager is rebuilt only when an "adddevice" message runs initData.
                List<DeviceBean> content = keysList.getContent();
                contentList.clear();
                contentList.addAll(content);
                DeviceManager.getInstance().addAllDevice(content);
                if (srLayout != null) {
                    srLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFail(String type, String error) {
                dismissDialog();
                if (srLayout != null) {
                    srLayout.setRefreshing(false);
                }
                // Shows the server's error text when there is one, otherwise a generic network
                // message.
                if (!TextUtils.isEmpty(error)) {
                    ToastUI.showShort(error);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }

            }
        };
    }

    /**
     * Dispatches on the message string. The type of value depends on the key: a Byte for
     * "electricity", a Boolean for "openlock", "getAutoLock" and "getLowElectricity", and a String
     * MAC for "updatahistory" and "gounlock.device". The cast fails if a sender uses another type.
     */
    @Override
    public void onEvent(EventBusMessage eventBusMessage) {
        super.onEvent(eventBusMessage);
        logShow("eventBusMessage: " + eventBusMessage);
        String key = eventBusMessage.message;
        if ("adddevice".equals(key)) {
            initData();
            // The pages are rebuilt before the wave geometry is measured, since the measurement is
            // skipped when the list is empty.
            getViewPagerPostion();
        } else if ("updateui".equals(key)) {
            updateCurUI();
        } else if ("electricity".equals(key)) {
            // A battery report from the connected lock marks it connected, stores the percentage
            // and redraws the page. It then sends the same open-or-close command as connectState,
            // except that openLock always gets true here.
            DeviceBean device = DeviceManager.getInstance().getCurDevice();
            if (device != null) {
                updateState(device.getDeviceCode(), DeviceManager.STATE_CONNECTED);
                Byte electricity = (Byte) eventBusMessage.value;
                // byteValue is signed, so a report of 80 is stored as "80".
                device.setElectricity(String.valueOf(electricity.byteValue()));
                updateCurUI();
                ProtocolConfig protocol = BleManager.getInstance().getProtocol();
                if (protocol != null) {
                    if (device.isLocked()) {
                        boolean setResult = protocol.openLock(DeviceManager.getInstance().getCurDeviceMac(), true);//开门
                        if (!setResult) {
                            mActivity.writeFail(device.isLocked());
                        }
                    } else {
                        boolean setResult = protocol.closeLock(DeviceManager.getInstance().getCurDeviceMac());//关门
                        if (!setResult) {
                            mActivity.writeFail(device.isLocked());
                        }
                    }

                }

            }
        } else if ("openlock".equals(key)) {
            // An open report records the current lock as unlocked and schedules the disconnect one
            // second later. Its state then falls back to open and the wave stops.
            DeviceManager.getInstance().updateLocked(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.disconnect();
                }
            }, 1000);
            final DeviceBean curDevice = DeviceManager.getInstance().getCurDevice();
            if (curDevice != null) {
                DeviceBean device = DeviceManager.getInstance().getDevice(curDevice.getDeviceCode());
                updateState(curDevice.getDeviceCode(), device.isLocked() ? DeviceManager.STATE_CLOSE : DeviceManager.STATE_OPEN);
            }
            if (mWaveView != null) {
                mWaveView.stop();
            }
            // When value is true, the shown state is switched back to closed after 5 s. Removing
            // the message first restarts the countdown: for the device at index 1, code 31 is
            // cancelled and then resent with a 5000 ms delay.
            boolean value = (boolean) eventBusMessage.value;
            if (value) {
                // The current MAC must still be set here, because equalsIgnoreCase is called on
                // it.
                final String curDeviceMac = DeviceManager.getInstance().getCurDeviceMac();
                ArrayList<DeviceBean> devices = DeviceManager.getInstance().getDevices();
                for (int i = 0; i < devices.size(); i++) {
                    if (curDeviceMac.equalsIgnoreCase(devices.get(i).getDeviceCode())) {
                        mHandler.removeMessages(30 + i);
                        mHandler.sendEmptyMessageDelayed(30 + i, 5000);
                        break;
                    }
                }
            }
        } else if ("closelock".equals(key)) {
            // A close report records the lock as closed, disconnects it after one second and
            // cancels any pending auto-close redraw, since the lock is already closed.
            DeviceManager.getInstance().updateLocked(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.disconnect();
                }
            }, 1000);
            DeviceBean curDevice = DeviceManager.getInstance().getCurDevice();
            if (curDevice != null) {
                DeviceBean device = DeviceManager.getInstance().getDevice(curDevice.getDeviceCode());
                updateState(curDevice.getDeviceCode(), device.isLocked() ? DeviceManager.STATE_CLOSE : DeviceManager.STATE_OPEN);
            }
            if (mWaveView != null) {
                mWaveView.stop();
            }
            final String curDeviceMac = DeviceManager.getInstance().getCurDeviceMac();
            ArrayList<DeviceBean> devices = DeviceManager.getInstance().getDevices();
            for (int i = 0; i < devices.size(); i++) {
                if (curDeviceMac.equalsIgnoreCase(devices.get(i).getDeviceCode())) {
                    mHandler.removeMessages(30 + i);
                    break;
                }
            }

        } else if ("password".equals(key)) {

        } else if ("getAutoLock".equals(key)) {
            boolean value = (boolean) eventBusMessage.value;
            // Stores the lock's auto-lock setting as reported.
            DeviceManager.getInstance().updateAutoLock(value);
        } else if ("setAutioLock".equals(key)) {

        } else if ("getLowElectricity".equals(key)) {
            boolean value = (boolean) eventBusMessage.value;
            DeviceManager.getInstance().updateLowElectricity(value);
        } else if ("setLowElectricity".equals(key)) {

        } else if ("writefail".equals(key)) {
            DeviceBean curDevice = DeviceManager.getInstance().getCurDevice();
            // A disconnect may already have cleared the current device.
            if (curDevice != null) {
                mActivity.writeFail(curDevice.isLocked());
            }
            if (mWaveView != null) {
                mWaveView.stop();
            }
        } else if ("device.add.succeed".equals(key) || "device.delete.succeed".equals(key) || Constants.PERSON_MESSAGE_NAME.equals(key) ||
                Constants.PERSON_MESSAGE_PHONE.equals(key)) {
            // Any change to devices or people reloads the key list at once while the page is
            // visible. When hidden, only a flag is set, and onHiddenChanged reloads when the page
            // is shown.
            if (!isHide) {
                showDialog();
                getKeysLists();
            } else {
                isDataChange = true;
            }
        } else if ("updatahistory".equals(key)) {
            String mac = (String) eventBusMessage.value;
            getHistory(mac);
        } else if ("scannull".equals(key)) {
            // A scan that found nothing, or a connect that dropped, ends the session. The lock is
            // marked as scan failed, which getPremission accepts as idle so a retry can start.
            logShow("MSG_SCAN_NULL: " + DeviceManager.getInstance().getCurDeviceMac());
            vpLocks.setScroll(true);
            srLayout.setEnabled(true);
            updateState(DeviceManager.getInstance().getCurDeviceMac(), DeviceManager.STATE_SCAN_FAIL);
            DeviceManager.getInstance().setCurDeviceMac(null);
            if (mWaveView != null) {
                mWaveView.stop();
            }
        } else if (Constants.LCOK_START.equals(key)) {
            if (mWaveView != null) {
                // Stopping before starting restarts the wave from its beginning even if it was
                // already running.
                mWaveView.stop();
                mWaveView.start();
                mWaveView.setVisibility(View.VISIBLE);
            }

        } else if ("gounlock.device".equals(key)) {
            // Jumps the pager to the given lock's page and redraws it. The return ends onEvent
            // after the first match, and an unknown MAC changes nothing.
            String mac = (String) eventBusMessage.value;
            for (int i = 0; i < mDevices.size(); i++) {
                if (mDevices.get(i).getDeviceCode().equalsIgnoreCase(mac)) {
                    vpLocks.setCurrentItem(i);
                    updataUI(i);
                    logShow("updateCurUI>>>mAdapter: " + mAdapter.hashCode());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }

        } else if (Constants.SHAKEOPENLOCKSTART.equals(key)) {
            int curpageIndex = vpLocks.getCurrentItem();
            // The lock shown on the current page; with no lock shown there is nothing to open.
            if (curpageIndex >= mDevices.size()) {
                return;
            }
            DeviceBean bean = mDevices.get(curpageIndex);
            int roleType = bean.getRoleType();
            int permanent = bean.getPermanent();
            Long beginTime = bean.getBeginTime();
            Long endTime = bean.getEndTime();
            long currentTimeMillis = System.currentTimeMillis();
            // Only roleType 2 with permanent 0, and roleType 3, are limited to a time window. For
            // these roles beginTime and endTime must be non-null, because the comparisons unbox
            // them. For example, with a window from 1000 to 2000 ms, a time of 500 is too early
            // and a time of 2500 is expired.
            if ((roleType == 2 && permanent == 0) || roleType == 3) {
                //有效期限制时，当前时间小于开始时间，则无法开锁
                if (currentTimeMillis < beginTime) {
                    ToastUI.showShort(R.string.authotization_time_noarrive);
                    return;
                }
            }
            if ((roleType == 2 && permanent == 0) || roleType == 3) {
                //有效期限制时，当前时间大于结束时间，则无法开锁
                if (currentTimeMillis > endTime) {
                    ToastUI.showShort(R.string.authotization_overtime);
                    // An expired key reloads the key list so the page reflects the current
                    // authorisations.
                    authorizationTimeOver(bean);
                    return;
                }
            }
            // Within the window, or for roles without a window, the shown lock goes through the
            // normal unlock path.
            switchLock(bean.getDeviceCode());

        }
    }

    private void initBleLinstner() {
        // If no presenter exists when the fragment starts, this fragment receives no connection
        // callbacks.
        ConnectPresenter connectPresenter = BleManager.getInstance().getConnectPresenter();
        if (connectPresenter != null) {
            connectPresenter.addDeviceStateChangeListener(deviceStateChangeListener);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged==" + hidden);
        isHide = hidden;
        if (isHide == false && isDataChange == true) {
            isDataChange = false;
            showDialog();
            getKeysLists();
        }
    }

    private void getHistory(final String mac) {
        logShow("getHistory: " + mac);
        String shareUserid = SharePreferecnceUtils.getShareUserid();
        // Requests history for the MAC with its colons removed, using the saved user id.
        HttpReqManager.createService(RequestServices.class).getLockHistory(shareUserid, mac.replaceAll(":", ""), 1, 1).enqueue(new BaseCallResultback() {
            @Override
            public void onSuccess(String type, String result) {
                Gson gson = new Gson();
                LockHistory lockHistory = gson.fromJson(result, LockHistory.class);
                List<LockHistory.ContentBean.ResultBean> resultBeanList = lockHistory.getContent().getResult();
                // The first record's time is shown only when that record belongs to the lock on
                // screen, compared without colons and ignoring case. A late reply for a page the
                // user has left therefore leaves the label as it is.
                if (resultBeanList.size() > 0) {
                    long addTime = resultBeanList.get(0).getAddTime();
                    // addTime is taken as epoch milliseconds and formatted in the device's default
                    // time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String str = format.format(addTime);
                    if (curDeviceBean != null && resultBeanList.get(0).getDeviceCode().replaceAll(":", "").equalsIgnoreCase(curDeviceBean.getDeviceCode().replaceAll(":", ""))) {
                        if (tvHistory != null) {
                            tvHistory.setText(getResources().getString(R.string.tip_newest, str));
                        }
                    }


                } else {
                    // An empty history and a failed request both show the "unknown" text.
                    if (tvHistory != null) {
                        tvHistory.setText(R.string.unknow);
                    }
                }
            }

            @Override
            public void onFail(String type, String error) {
                if (tvHistory != null) {
                    tvHistory.setText(R.string.unknow);
                }

            }
        });

    }

    /**
     * The bean is not used. An expired authorisation simply reloads the key list behind a loading
     * dialog.
     */
    public void authorizationTimeOver(DeviceBean bean) {
        showDialog();
        getKeysLists();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in initBleLinstner so that callbacks stop reaching this
        // page's views.
        ConnectPresenter connectPresenter = BleManager.getInstance().getConnectPresenter();
        if (connectPresenter != null) {
            connectPresenter.removeDeviceStateChangeListener(deviceStateChangeListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets a new instance measure the wave geometry again.
        isGetViewPagerParam = false;
        // A pending auto-lock display must not reach the views of a destroyed page.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getContentViewId() {
        // The layout that the ButterKnife bindings above are resolved against.
        return R.layout.fragment_fragment_home_page;
    }

    private void logShow(String msg) {
        // Every trace goes to the error log level under this class's tag.
        Log.e(TAG, msg);
    }
}
