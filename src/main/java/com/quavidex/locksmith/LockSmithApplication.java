/*
 * Application singleton that holds app-wide state: a language flag, update flags, a registry of
 * live screens and shake-to-unlock detection. onCreate publishes the instance through getInstance,
 * sets up the HTTP layer and creates a shake listener. Screens register through addActivity and
 * removeActivity, so they can be looked up or finished together. A shake counts only while the app
 * is in the foreground and the shake-unlock setting is on; it then plays a sound, pauses the
 * listener for 1.5 seconds and posts SHAKEOPENLOCKSTART on EventBus. initBleService starts the BLE
 * service and is left to callers.
 */
package com.quavidex.locksmith;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.ble.BleApiConfig;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.ShakeListener;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LockSmithApplication extends Application {
    private static final String TAG = LockSmithApplication.class.getSimpleName();
    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static LockSmithApplication mInstance;
    /**
     * Keyed by activity class and kept in insertion order, so there is at most one entry per
     * class, and registering a second instance of a class replaces the first.
     */
    public HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();
    /**
     * Time in milliseconds of the last shake that fired. It starts at 0, so the first shake always
     * passes the one-second throttle.
     */
    private long lastTime = 0;
    /**
     * Holds the current shake sound; stopSound releases it and sets it back to null.
     */
    private MediaPlayer player;

    private boolean isChinese;
    public static synchronized LockSmithApplication getInstance() {
        return mInstance;
    }

    private ShakeListener mShakeListener = null;
    /**
     * Defaults to true and is only read and written through the accessors below.
     */
    private boolean UPDATE_IS_UPDATE = true;
    private boolean isAPKUpdate = false;// 用于判断APP是否需要更新
    private boolean isQuaviDexUpdate = false;// 用于判断是否进行CCHIP更新

    public boolean isAPKUpdate() {
        return isAPKUpdate;
    }

    public void setAPKUpdate(boolean APKUpdate) {
        isAPKUpdate = APKUpdate;
    }

    public boolean isQuaviDexUpdate() {
        return isQuaviDexUpdate;
    }

    public void setQuaviDexUpdate(boolean quaviDexUpdate) {
        isQuaviDexUpdate = quaviDexUpdate;
    }

    public boolean isUPDATE_IS_UPDATE() {
        return UPDATE_IS_UPDATE;
    }

    public void setUPDATE_IS_UPDATE(boolean UPDATE_IS_UPDATE) {
        this.UPDATE_IS_UPDATE = UPDATE_IS_UPDATE;
    }

    public boolean isChinese() {
        return isChinese;
    }

    public void setChinese(boolean chinese) {
        isChinese = chinese;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Decided once at startup; setChinese can change it later.
        if(judgeChinese()){
            isChinese=true;
        }else{
            isChinese=false;
        }

        logShow("onCreate");
        // Set before initRetrofit and shakeLister run, so anything they trigger can already reach
        // getInstance.
        mInstance = this;
        MultiDex.install(this);
        HttpReqManager.initRetrofit(); //初始化网络请求配置
        //监听摇一摇
        shakeLister();
    }

    /**
     * The comparison is exact and case-sensitive, so any app_name other than "Locksmith" counts as
     * the Chinese build.
     */
    public boolean judgeChinese(){
        String appName=getApplicationContext().getString(R.string.app_name);
        if(!appName.equals("Locksmith")){
            return true;
        }
        return false;
    }

    public void initBleService() {
        logShow("initBleService");
        Intent service = new Intent(this, BleApiConfig.class);
        // From API 26 the service is started in the foreground, because background service starts
        // are restricted from that level on.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(service);
        } else {
            startService(service);
        }
    }

    //检测网络
    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // With no active network the result is false; a network that is still connecting already
        // counts as connected.
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * 添加Activity到activities集合
     */
    public void addActivity(Activity activity, Class<?> clazz) {
        activities.put(clazz, activity);
    }

    /**
     * 移除Activity到activities集合
     */
    public void removeActivity(Activity activity) {
        if (activities.containsValue(activity)) {
            activities.remove(activity.getClass());
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishActivity() {
        for (Class<?> key : activities.keySet()) {
            Activity activity = activities.get(key);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * True only if an instance of that class is registered and is neither finishing nor destroyed.
     */
    public <T extends Activity> boolean isActivityExist(Class<T> clazz) {
        final Activity activity = getActivity(clazz);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    private <T extends Activity> T getActivity(Class<T> clazz) {
        // The unchecked cast holds as long as each entry is stored under its own class, as
        // BaseActivity does with getClass().
        return (T) activities.get(clazz);

    }

    private void shakeLister() {
        // The guard means only one listener is ever created.
        if (mShakeListener == null) {
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

                @Override
                public void onShake() {
                    Log.e(TAG, "shakeType:" + "");
                    long newTime = System.currentTimeMillis();
                    if (isForeground(getApplicationContext())) {// 判断界面是否到前台
                        // Throttle example: a fire at t=0 sets lastTime to 0, so a shake at t=800
                        // is ignored and one at t=1600 fires.
                        if (newTime - lastTime > 1000) {
                            if (SharePreferecnceUtils.getShakeOpenLock()) { // 判断摇一摇开锁开关
                                stopSound();
                                // The listener is stopped while the sound plays and started again
                                // 1500 ms later, so no shakes are detected during that time.
                                mShakeListener.stop();
                                startVibrato();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mShakeListener.start();
                                    }
                                }, 1500);
                                EventBus.getDefault().post(new EventBusMessage(Constants.SHAKEOPENLOCKSTART));
                                // Updated only when the event actually fires, so ignored shakes do
                                // not push the throttle window forward.
                                lastTime = newTime;
                            }
                        }
                    }
                }
            });

        }

    }

    /**
     * 摇一摇开锁之判断程序
     */
    private boolean isForeground(Context mContext) {
        // Takes the most recent task and compares the package of its top activity with this app's
        // package.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        // The list is empty when the app has no task left, and then it is not in front.
        if (list.isEmpty()) {
            return false;
        }
        ComponentName cpn = list.get(0).topActivity;
        String packageName = cpn.getPackageName();
        if (!TextUtils.isEmpty(packageName) && packageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }

    public void startVibrato() {
        // Builds a new player on each call. MediaPlayer.create returns null on failure, and then
        // nothing plays. onShake calls stopSound first, so the previous player is released before
        // a new one is made.
        player = MediaPlayer.create(this, R.raw.shake);
        if (player == null) {
            return;
        }
        player.setLooping(false);
        player.start();
    }

    public void stopSound() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void logShow(String str) {
        Log.e(TAG, str);
    }

}
