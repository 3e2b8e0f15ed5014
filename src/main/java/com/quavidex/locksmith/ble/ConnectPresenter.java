/*
 * Coordinates Bluetooth scanning and connecting for the lock. It forwards scan and connect
 * requests to a DeviceConnectModel built in the constructor, and it reports the outcome to the
 * registered DeviceStateChangeListener objects. Scan start and stop run the model call on an
 * RxJava io thread, and every listener callback is delivered on the Android main thread. When
 * addDevice sees the address that DeviceManager holds as the current device, it stops the scan and
 * connects to that device, so a scan result is what starts a connection.
 */
package com.quavidex.locksmith.ble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.manager.DeviceManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 连接的过程中需要实现的功能逻辑
 */

public class ConnectPresenter {
    /**
     * Tag for every log line; logShow writes each message at error level, even informational ones.
     */
    private static final String TAG = ConnectPresenter.class.getSimpleName();


    //蓝牙连接相关的api操作模块
    private DeviceConnectModel mDeviceConnectModel;
    // 扫描到的可用设备
    private ArrayList<DeviceBean> deviceScanList = new ArrayList<DeviceBean>();

    public ConnectPresenter(BleApiConfig api) {
        // The model receives this presenter, so each holds a reference to the other. Every
        // delegating method except connectDevice dereferences the model without a null check, so
        // it must be built here.
        mDeviceConnectModel = new DeviceConnectModel(api, this);
    }

    //可连接状态变化的接口回调
    public interface DeviceStateChangeListener {
        void scanState(boolean state);

        void connecting(String addr);

        void deviceDisConnected(String addr);

        void deviceConnected(String addr);
    }

    //状态变化回调集合
    private ArrayList<DeviceStateChangeListener> listeners = new ArrayList<DeviceStateChangeListener>();

    //连接状态变化过程中的叶层级别回调
    public void addDeviceStateChangeListener(DeviceStateChangeListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice per event and
        // needs two removals. The callback loops iterate this ArrayList directly, so adding or
        // removing a listener from inside a callback would throw ConcurrentModificationException.
        listeners.add(listener);

    }

    public void removeDeviceStateChangeListener(DeviceStateChangeListener listener) {
        // ArrayList.remove drops only the first equal entry, and the logged boolean is false when
        // the listener was not registered.
        logShow("removeDeviceStateChangeListener: " + listeners.remove(listener));
    }


    //判断设备是否已连接
    public boolean isDeviceConnected(String addr) {
        return mDeviceConnectModel.isDeviceConnected(addr);
    }

    //判断设备是否在连接过程中
    public boolean isDeviceConnecting(String addr) {
        return mDeviceConnectModel.isDeviceConnecting(addr);
    }

    //启动扫描
    public void startScan() {
        logShow("startScan");
        // The model call runs on the io scheduler and its result is delivered on the main thread.
        // The previous scan results are cleared on that worker thread just before the scan starts.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                clearScanDevices();
                e.onNext(mDeviceConnectModel.startScan());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) throws Exception {
                        for (DeviceStateChangeListener listener : listeners) {
                            // Each listener receives the boolean returned by the model's
                            // startScan.
                            listener.scanState(s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        for (DeviceStateChangeListener listener : listeners) {
                            // An exception from clearing or starting the scan is reported to
                            // listeners as scanState(false) rather than propagated.
                            listener.scanState(false);
                        }
                    }
                });
    }

    //清空搜素到的设备
    public void clearScanDevices() {
        deviceScanList.clear();
    }

    public void stopScan() {
        logShow("stopScan");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(mDeviceConnectModel.stopScan());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) throws Exception {
                        // Listeners always get false here, whatever the model's stopScan returned,
                        // and the error path below reports false as well.
                        for (DeviceStateChangeListener listener : listeners) {
                            listener.scanState(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        for (DeviceStateChangeListener listener : listeners) {
                            listener.scanState(false);
                        }

                    }
                });

    }


    public void addDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Devices whose name is null or empty are skipped before any logging or address
        // comparison.
        if (TextUtils.isEmpty(device.getName())) {
            return;
        }
        logShow("find device: " + device.getName() + "; mac: " + device.getAddress());
        String mCurDeviceAddr = DeviceManager.getInstance().getCurDeviceMac();
        // The comparison ignores case, so "AA:BB:…" matches "aa:bb:…". If getCurDeviceMac returns
        // null, equalsIgnoreCase yields false and nothing happens.
        if (device.getAddress().equalsIgnoreCase(mCurDeviceAddr)) {
            logShow("find device: " + device.getName() + "; " + device.getAddress());
            //扫描到指定蓝牙设备停止扫描  并连接蓝牙
            stopScan();
            connectDevice(device.getAddress());
        }
    }


    //连接蓝牙操作
    public void connectDevice(final String mac) {
        if (mDeviceConnectModel != null){
            // The model's connect runs synchronously on the caller's thread, before listeners are
            // told.
            mDeviceConnectModel.connectDevice(mac);
        }

        // RxJava 2's Observable.just rejects null, so a null mac throws here after the model call.
        // Otherwise listeners hear connecting(mac) on the main thread, even when the model is
        // null.
        Observable
                .just(mac)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String addr) throws Exception {
                        for (DeviceStateChangeListener listener : listeners) {
                            listener.connecting(addr);
                        }
                    }
                });

    }


    //连接蓝牙失败或其他情况断开连接
    public void connectDeviceFail(final String gatt_addr) {
    }

    //连接蓝牙成功
    public void connectDeviceSuccess(final String gatt_addr) {
    }

    //设备已连接成功
    public void deviceConnected(final String mac) {

        // Moves the notification to the main thread, so listener callbacks run there whatever
        // thread calls this method.
        Observable
                .just(mac)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String addr) throws Exception {
                        for (DeviceStateChangeListener listener : listeners) {
                            listener.deviceConnected(addr);
                        }
                    }
                });
    }

    //设备已断开连接
    public void deviceDisConnected(final String mac) {
        // Same main-thread hand-off as deviceConnected, calling deviceDisConnected on each
        // listener.
        Observable
                .just(mac)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String addr) throws Exception {
                        for (DeviceStateChangeListener listener : listeners) {
                            listener.deviceDisConnected(addr);
                        }
                    }
                });
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

}
