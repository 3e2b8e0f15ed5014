/*
 * Acts as the app's Bluetooth service on top of the BLE library's BlePublicApi. In onCreate it
 * turns off auto-reconnect, turns on connect-status broadcasts, goes foreground on Android 8+,
 * registers itself with the BleManager singleton and builds its two helpers. Channel calls are
 * forwarded to a CommunciationImp: init, lookup and the communicating check. Data calls go to a
 * ProtocolConfig: post-connect commands, parsing and write results. Both helpers are given this
 * service. A failed reliable write is handled here instead: it posts "writefail" and disconnects
 * that device.
 */
package com.quavidex.locksmith.ble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.quavidex.blelib.ble.bleapi.BlePublicApi;
import com.quavidex.blelib.ble.bleapi.Communciation;
import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.EventBusMessage;

import org.greenrobot.eventbus.EventBus;

public class BleApiConfig extends BlePublicApi {


    private static final boolean NEED_AUTO_RECONNECT = false;//是否需要自动重连
    private static final boolean NEED_CONNECT_STATUS_BROADCAST = true;//是否需要BLE连接发送广播
    private static final String TAG = "BleApiBtLight";
    public static final String BLEAPI_BTLIGHT_VERSION = "V1.0.0";

    /**
     * mCommunciation and mProtocol are assigned only in onCreate, and the overridden callbacks
     * dereference them, so those callbacks must not run before onCreate.
     */
    Communciation<CommunicationChannelBean> mCommunciation;

    public ProtocolConfig mProtocol;

    @Override
    public IBinder onBind(Intent intent) {

        Log.e(TAG, "onbind");

        return null;

    }

    @Override
    public void onCreate() {
        super.onCreate();

        super.setNeedAutoReConnect(NEED_AUTO_RECONNECT);
        super.setNeedConnectStatusBroadcast(NEED_CONNECT_STATUS_BROADCAST);

        Log.e(TAG, "onCreate");
        String channelName = LockSmithApplication.getInstance().getResources().getString(R.string.app_name);
        // On API 26+ this creates notification channel "1" named after the app and starts
        // foreground with id 1. The builder must use the same channel ID, and the foreground id
        // must be non-zero.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("1", channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Service.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), "1").build();
            startForeground(1, notification);
        }

        // Until this registration runs, BleManager.getProtocol and getConnectPresenter return
        // null.
        BleManager.getInstance().setBleApiBtAudio(this);

        mCommunciation = new CommunciationImp(this);
        mProtocol = new ProtocolConfig(this);
    }


    @Override
    public void commucateInit(String id) {
        mCommunciation.commucateInit(id);
    }

    @Override
    public void commucateInitAall() {

        mCommunciation.commucateInitAall();
    }

    @Override
    public boolean getCommunication(String id) {
        return mCommunciation.getCommunication(id);
    }

    @Override
    public boolean isCommunicte(String id) {
        return mCommunciation.isCommunicte(id);
    }

    @Override
    public void sendCmdAfterConnected(String id) {
        mProtocol.sendCmdAfterConnected(id);
    }

    @Override
    public void prasedata(String id, BluetoothGattCharacteristic characteristic) {
        mProtocol.prasedata(id, characteristic);
    }


    @Override
    public void writeDataCallback(String id, byte[] value) {

    }

    @Override
    public void reliableWriteDataCallback(String id, byte[] value, int status) {

        // status 1: reliable write failed
        if (status == 1) {
            Log.e(TAG, "RELIABLE_WRITE_FAIL");
            EventBus.getDefault().post(new EventBusMessage("writefail"));

            disconnect(id);

        } else {

            // Every status other than 1, including success, goes to ProtocolConfig for handling.
            mProtocol.reliableWriteDataCallback(id, value, status);
        }


    }

}
