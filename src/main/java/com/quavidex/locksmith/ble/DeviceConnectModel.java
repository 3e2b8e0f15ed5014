/*
 * Tracks each address first as connecting and then as connected, in two maps keyed by its
 * upper-cased form. connectDevice records a ConnectTimeout and schedules it on the main looper.
 * The receiver registered in the constructor cancels that timeout when the service broadcasts a
 * connect or disconnect, and reports the result to ConnectPresenter. A timeout that fires instead
 * disconnects and reports failure, and scan results pass straight to the presenter.
 */
package com.quavidex.locksmith.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quavidex.blelib.ble.bleapi.BlePublicApi;

import java.util.HashMap;

/**
 * 蓝牙连接相关的api操作: connects through the BLE service, hears its connection broadcasts and
 * tells ConnectPresenter, always with the mac string that connectDevice was given.
 */
public class DeviceConnectModel {
    private static final String TAG = DeviceConnectModel.class.getSimpleName();
    /**
     * 10 * 1000 ms is 10 seconds, the delay given to a timeout once the service accepts the
     * connect request.
     */
    private static final long CONNECT_TIMEOUT = 10 * 1000;//连接超时

    private BleApiConfig mBleApi;
    private ConnectPresenter mConnectPresenter;
    /**
     * Timeouts run on the main thread through this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //key: 大写的蓝牙地址
    private HashMap<String, ConnectTimeout> mConnectingDevices = new HashMap<String, ConnectTimeout>();
    /**
     * Maps the upper-cased address to the mac string connectDevice received, so reports use the
     * caller's spelling.
     */
    private HashMap<String, String> mConnectedDevices = new HashMap<String, String>();

    public DeviceConnectModel(BleApiConfig api, ConnectPresenter presenter) {
        mBleApi = api;
        mConnectPresenter = presenter;
        IntentFilter filter = new IntentFilter(BlePublicApi.ACTION_GATT_CONNECTED);
        filter.addAction(BlePublicApi.ACTION_GATT_DISCONNECTED);
        mBleApi.registerReceiver(mConnectStatusReceiver, filter);
    }

    /**
     * Asks the service to connect and returns at once. Failure, and no channel within
     * CONNECT_TIMEOUT, end in deviceDisConnected.
     */
    public void connectDevice(String mac) {
        String key = mac.toUpperCase();
        // A reconnect drops the connected entry first, so isDeviceConnected stays false until the
        // next connected broadcast.
        mConnectedDevices.remove(key);
        ConnectTimeout timeout = new ConnectTimeout(mac);
        ConnectTimeout old = mConnectingDevices.put(key, timeout);
        // Cancels the previous attempt's timeout so only the newest one can fire.
        if (old != null) {
            mHandler.removeCallbacks(old);
        }
        // When connect returns false, the timeout is posted with no delay and reports failure on
        // the next main-loop pass.
        mHandler.postDelayed(timeout, mBleApi.connect(mac) ? CONNECT_TIMEOUT : 0);
    }

    public boolean startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // False when there is no Bluetooth adapter or Bluetooth is off; otherwise whatever
        // startLeScan returns.
        return adapter != null && adapter.isEnabled() && adapter.startLeScan(mLeScanCallback);
    }

    public boolean stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        // Returns true once stopLeScan has been called, because that call gives no result of its
        // own.
        adapter.stopLeScan(mLeScanCallback);
        return true;
    }

    public boolean isDeviceConnected(String addr) {
        return addr != null && mConnectedDevices.containsKey(addr.toUpperCase());
    }

    public boolean isDeviceConnecting(String addr) {
        return addr != null && mConnectingDevices.containsKey(addr.toUpperCase());
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            mConnectPresenter.addDevice(device, rssi, scanRecord);
        }
    };

    private BroadcastReceiver mConnectStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getStringExtra(BlePublicApi.EXTRA_ADDRESS).toUpperCase();
            // Removing and cancelling the pending timeout first means a broadcast that wins the
            // race stops a later failure report.
            ConnectTimeout connecting = mConnectingDevices.remove(key);
            if (connecting != null) {
                mHandler.removeCallbacks(connecting);
            }
            if (BlePublicApi.ACTION_GATT_CONNECTED.equals(intent.getAction())) {
                // A connected broadcast for an address that connectDevice is not waiting on is
                // ignored.
                if (connecting != null) {
                    mConnectedDevices.put(key, connecting.mMac);
                    mConnectPresenter.deviceConnected(connecting.mMac);
                }
            } else {
                // Any other action here is a disconnect; it is reported only if the address was
                // connecting or connected, using the connecting mac when there is one.
                String mac = mConnectedDevices.remove(key);
                if (connecting != null || mac != null) {
                    mConnectPresenter.deviceDisConnected(connecting != null ? connecting.mMac : mac);
                }
            }
        }
    };

    //连接失败或超时
    private class ConnectTimeout implements Runnable {
        final String mMac;

        ConnectTimeout(String mac) {
            mMac = mac;
        }

        @Override
        public void run() {
            logShow("connect failed: " + mMac);
            // Only the connecting entry needs removing, because connectDevice already cleared the
            // connected one; a disconnect broadcast that follows then finds neither entry and
            // reports nothing more.
            mConnectingDevices.remove(mMac.toUpperCase());
            mBleApi.disconnect(mMac);
            mConnectPresenter.deviceDisConnected(mMac);
        }
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
