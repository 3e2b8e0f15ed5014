/*
 * Hosts the app's four bottom tabs in one fragment container and times BLE scanning and
 * connections. onCreate pads the title bar, builds the tab bar, shows the home fragment, adds a
 * device-state listener to the BLE presenter and subscribes to EventBus. Tab taps and the
 * SHOW_TEMPORARY_AUTHORIZATION event both go through switchCenter, which reuses fragments by tag
 * and keeps the tab highlight in step. One shared Handler runs two timers: a scan timeout that
 * posts "scannull" unless a connection attempt starts first, and an 8-second disconnect after each
 * connection unless the device drops first. onDestroy undoes the listener and the subscription.
 */
package com.quavidex.locksmith.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.bean.TabEntity;
import com.quavidex.locksmith.ble.BleManager;
import com.quavidex.locksmith.ble.ConnectPresenter;
import com.quavidex.locksmith.fragment.FragmentAuthorization;
import com.quavidex.locksmith.fragment.FragmentHomePage;
import com.quavidex.locksmith.fragment.FragmentKey;
import com.quavidex.locksmith.fragment.FragmentMy;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.ToastUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Tab indices in the order initBottomTab adds titles and icons; onTabSelect maps them to
     * fragment classes and switchCenter maps classes back to them, so all three must agree.
     */
    private static final int TAB_1 = 0;//首页
    private static final int TAB_2 = 1;//钥匙
    private static final int TAB_3 = 2;//授权
    private static final int TAB_4 = 3;//我的
    /**
     * Static and overwritten with each new instance in onCreate, so it points at the most recently
     * created activity until that one is destroyed.
     */
    public static MainActivity mContext;
    @BindView(R.id.main_bottombar_container)
    CommonTabLayout mTabBottomLayout; //底部导航栏
    @BindView(R.id.title_bar)
    RelativeLayout mTitle_bar;

    private FragmentHomePage mFragmentHomePage;
    private FragmentKey mFragmentKey;
    private FragmentAuthorization mFragmentAuthorization;
    private FragmentMy mFragmentMy;
    private Fragment mCurFragment;

    /**
     * Back-press exit window in milliseconds; touchTime holds when the last exit toast was shown
     * and starts at 0, so the first back press always shows the toast.
     */
    int waitTime = 2000;
    long touchTime = 0;


    /**
     * Created when the activity is constructed, so it posts to that thread's looper; stopScanRun
     * and disconnectRun both run on it, which lets each be cancelled through this one Handler.
     */
    private Handler mHanler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so code reached through this static field sees the newest
        // instance.
        mContext = this;

        // The title bar's top padding becomes the value createStatusView returns, pushing its
        // content below that space.
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);

        initBottomTab();
        // 进去默认是HomeFrag
        switchCenter(FragmentHomePage.class);

        // The listener is added only if the presenter already exists here; if it is null at this
        // moment, this instance never gets device-state callbacks.
        initBleLinstner();
        // EventBus throws if a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    private void initBleLinstner() {
        ConnectPresenter connectPresenter = BleManager.getInstance().getConnectPresenter();
        if (connectPresenter != null) {
            connectPresenter.addDeviceStateChangeListener(deviceStateChangeListener);
        }
    }

    /**
     * removeCallbacks before postDelayed restarts the 10-second timeout instead of stacking it:
     * calls at 0 s and 4 s leave a single "scannull" post at 14 s.
     */
    public void startScan() {
        BleManager.getInstance().startScan();
        mHanler.removeCallbacks(stopScanRun);
        mHanler.postDelayed(stopScanRun, 10 * 1000);
    }

    public void disconnect() {
        BleManager.getInstance().disconnect();
    }

    /**
     * Shows the open or close failure message by the flag, then ends the BLE connection.
     */
    public void writeFail(boolean isOpen) {
        Toast.makeText(this, isOpen ? getString(R.string.open_fail) : getString(R.string.close_fail), Toast.LENGTH_SHORT).show();
        disconnect();
    }

    ConnectPresenter.DeviceStateChangeListener deviceStateChangeListener = new ConnectPresenter.DeviceStateChangeListener() {

        @Override
        public void connecting(String deviceMac) {
            // A connection attempt cancels the pending scan timeout, so "scannull" is not posted
            // once a device is being connected.
            mHanler.removeCallbacks(stopScanRun);
        }

        @Override
        public void deviceConnected(String deviceMac) {
            // Each connection is ended 8 seconds later by disconnectRun unless deviceDisConnected
            // cancels it first.
            mHanler.postDelayed(disconnectRun, 8 * 1000);
        }

        @Override
        public void deviceDisConnected(String deviceMac) {
            mHanler.removeCallbacks(disconnectRun);
        }

        @Override
        public void scanState(boolean isOn) {
        }
    };

    /**
     * Only posts "scannull" on EventBus; it makes no BleManager call itself.
     */
    Runnable stopScanRun = new Runnable() {

        @Override
        public void run() {
            EventBus.getDefault().post(new EventBusMessage("scannull"));
        }
    };

    Runnable disconnectRun = new Runnable() {

        @Override
        public void run() {
            disconnect();
        }
    };

    //初始化底部选项卡
    private void initBottomTab() {
        // 初始化底部导航栏标题
        String[] BOTTOM_TAB_TITLE = new String[]{
                getString(R.string.mainactivity_homepage),
                getString(R.string.mainactivity_key),
                getString(R.string.mainactivity_authorization),
                getString(R.string.mainactivity_my),
        };
        // 初始化底部导航栏标题图片
        int[] BOTTOM_TAB_ICON_UNSELECT = new int[]{
                R.mipmap.home_homepage_ic,
                R.mipmap.home_key_ic,
                R.mipmap.home_authorization_ic,
                R.mipmap.home_my_ic,
        };
        int[] BOTTOM_TAB_ICON_SELECTED = new int[]{
                R.mipmap.home_homepage_ic_fill,
                R.mipmap.home_key_ic_fill,
                R.mipmap.home_authorization_ic_fill,
                R.mipmap.home_my_ic_fill,
        };
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < BOTTOM_TAB_TITLE.length; i++) {
            tabEntities.add(new TabEntity(BOTTOM_TAB_TITLE[i], BOTTOM_TAB_ICON_SELECTED[i], BOTTOM_TAB_ICON_UNSELECT[i]));
        }
        mTabBottomLayout.setTabData(tabEntities);
        mTabBottomLayout.setOnTabSelectListener(mOnTabSelectListener);
    }

    /**
     * Positions other than the four tab constants are ignored, and reselecting the current tab
     * does nothing.
     */
    private OnTabSelectListener mOnTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            if (position == TAB_1) {
                switchCenter(FragmentHomePage.class);
            } else if (TAB_2 == position) {
                switchCenter(FragmentKey.class);
            } else if (TAB_3 == position) {
                switchCenter(FragmentAuthorization.class);
            } else if (TAB_4 == position) {
                switchCenter(FragmentMy.class);
            }
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    /**
     * Shows the fragment of the given class in R.id.main_fragment, creating it through its
     * no-argument constructor only if the manager has none tagged with the class name, and
     * remembering it in the matching typed field. The previous fragment is hidden, not removed, so
     * each tab keeps its state. The tab bar is then set to match, which keeps the highlight right
     * when the switch comes from code such as onEvent rather than a tap.
     */
    public void switchCenter(Class<? extends Fragment> targetFrag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fully qualified class name is the tag, the same one passed to add below, so a second
        // call finds the existing fragment.
        Fragment fragment = fm.findFragmentByTag(targetFrag.getName());
        if (null == fragment) {
            try {
                fragment = targetFrag.newInstance();
                if (fragment instanceof FragmentHomePage) {
                    mFragmentHomePage = (FragmentHomePage) fragment;
                }
                if (fragment instanceof FragmentKey) {
                    mFragmentKey = (FragmentKey) fragment;
                }
                if (fragment instanceof FragmentAuthorization) {
                    mFragmentAuthorization = (FragmentAuthorization) fragment;
                }
                if (fragment instanceof FragmentMy) {
                    mFragmentMy = (FragmentMy) fragment;
                }
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
        // Hiding is skipped when the target is already current, so calling with the current class
        // just shows it again.
        if (null != mCurFragment && mCurFragment != fragment) {
            ft.hide(mCurFragment);
        }
        if (!fragment.isAdded()) {
            ft.add(R.id.main_fragment, fragment, targetFrag.getName());
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets this run even after the activity's state has been saved;
        // the transaction itself runs asynchronously, though mCurFragment is updated at once.
        ft.commitAllowingStateLoss();
        mCurFragment = fragment;
        if (mCurFragment instanceof FragmentHomePage) {
            mTabBottomLayout.setCurrentTab(TAB_1);
        } else if (mCurFragment instanceof FragmentKey) {
            mTabBottomLayout.setCurrentTab(TAB_2);
        } else if (mCurFragment instanceof FragmentAuthorization) {
            mTabBottomLayout.setCurrentTab(TAB_3);
        } else if (mCurFragment instanceof FragmentMy) {
            mTabBottomLayout.setCurrentTab(TAB_4);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within waitTime close the activity: a press at 10000 ms with touchTime
        // 0 shows the toast and sets touchTime to 10000; one at 11500 (1500 < 2000) finishes; one
        // at 12500 instead shows the toast again. Returning true consumes the key either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= waitTime) {
                ToastUtil.showShortTextToast(R.string.double_click_exit);
                touchTime = currentTime;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removes the BLE listener and the EventBus registration so this instance gets no more
        // callbacks, and drops the static reference to it.
        super.onDestroy();
        ConnectPresenter connectPresenter = BleManager.getInstance().getConnectPresenter();
        if (connectPresenter != null) {
            connectPresenter.removeDeviceStateChangeListener(deviceStateChangeListener);
        }
        EventBus.getDefault().unregister(this);
        // Cleared only if it still points here, since a newer instance may already have replaced
        // it.
        if (mContext == this) {
            mContext = null;
        }
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Delivered on the main thread; only SHOW_TEMPORARY_AUTHORIZATION, matched ignoring case, is
     * handled: it opens the authorization tab and posts SHOW_TEMPORARY_AUTHORIZATION_TWO 500 ms
     * later, after switchCenter's asynchronous transaction has normally run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage message) {
        if (message == null) {
            return;
        }
        String messageText = message.message;
        if (!TextUtils.isEmpty(messageText) && messageText.equalsIgnoreCase(Constants.SHOW_TEMPORARY_AUTHORIZATION)) {
            switchCenter(FragmentAuthorization.class);
            // A fresh Handler, not mHanler, so no removeCallbacks in this class cancels this post.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventBusMessage(Constants.SHOW_TEMPORARY_AUTHORIZATION_TWO));
                }
            }, 500);
        }
    }

}
