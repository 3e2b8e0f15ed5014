/*
 * Keeps one process-wide list of DeviceBean objects, matched case-insensitively by device code,
 * plus the code of the currently selected device. Additions merge state into matching entries. The
 * update methods change only the entry whose code equals curDeviceMac, so setCurDeviceMac must be
 * called first. Every mutator is synchronized and posts an EventBus message so listeners can
 * redraw, and unlocking the current device also reports a history record to the server.
 */
package com.quavidex.locksmith.manager;

import android.text.TextUtils;

import com.quavidex.locksmith.bean.DeviceBean;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceManager {
    private static final String TAG = DeviceManager.class.getSimpleName();
    /**
     * These are public, non-final int codes. STATE_CLOSE has no initializer, so it is 0.
     */
    public static int STATE_OPEN = 1;
    public static int STATE_CLOSE;
    public static int STATE_SCANING = 2;
    public static int STATE_CONNECTING = 3;
    public static int STATE_CONNECTED = 4;
    public static int STATE_SCAN_FAIL = 5;
    private static DeviceManager instance;

    /**
     * Creates the singleton lazily; the second null check under the class lock stops two threads
     * that both saw null from building two instances.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }


    private ArrayList<DeviceBean> devices = new ArrayList<DeviceBean>();
    private String curDeviceMac;


    /**
     * Replaces the whole list with deviceBeans in their order, so devices missing from the new
     * list are dropped. Each incoming bean whose code matches an old entry has update called with
     * that old entry before it is stored. Example: old [AA:BB] and new [aa:bb, CC:DD] give [aa:bb,
     * CC:DD], with aa:bb updated from AA:BB.
     */
    public synchronized void addAllDevice(List<DeviceBean> deviceBeans) {
        // The snapshot is taken before clear so the old entries are still available for merging.
        ArrayList<DeviceBean> syndevices = new ArrayList<>(devices);
        devices.clear();

        if (syndevices.size() == 0) {
            for (int i = 0; i < deviceBeans.size(); i++) {
                devices.add(deviceBeans.get(i));
            }
        } else {
            for (DeviceBean newdevice : deviceBeans) {
                for (int j = 0; j < syndevices.size(); j++) {
                    if (newdevice.getDeviceCode().equalsIgnoreCase(syndevices.get(j).getDeviceCode())) {
                        newdevice.update(syndevices.get(j));
                    }
                }

                devices.add(newdevice);
            }
        }
        EventBus.getDefault().post(new EventBusMessage("adddevice"));
    }


    /**
     * On a match the stored entry is updated in place and the incoming object is not kept;
     * otherwise the incoming object is appended. The event is posted either way.
     */
    public synchronized void addDevice(DeviceBean deviceBean) {
        boolean ishas;
        ishas = false;
        for (DeviceBean device : devices) {
            if (deviceBean.getDeviceCode().equalsIgnoreCase(device.getDeviceCode())) {
                ishas = true;
                device.update(deviceBean);
            }
        }
        if (!ishas) {
            devices.add(deviceBean);
        }
        EventBus.getDefault().post(new EventBusMessage("adddevice"));
    }

    public synchronized void removeDevice(DeviceBean deviceBean) {
        // Removes the first element equal to deviceBean by its equals method. The event is posted
        // even when nothing matched.
        devices.remove(deviceBean);
        EventBus.getDefault().post(new EventBusMessage("removedevice"));
    }

    public synchronized void updateLocked(boolean isLocked) {
        for (DeviceBean device : devices) {
            // Nothing changes, and no event is sent, when no current code is set or no entry
            // matches it.
            if (!TextUtils.isEmpty(curDeviceMac)
                    && device.getDeviceCode().equalsIgnoreCase(curDeviceMac)) {
                device.setLocked(isLocked);
                // Setting the device unlocked (false) also sends a history record for that device.
                if (!isLocked)
                    postHistory(device.getDeviceCode());
                EventBus.getDefault().post(new EventBusMessage("updateui"));
                break;
            }
        }

    }

    /**
     * Colons are stripped for the request, so "AA:BB" is sent as "AABB". The success event carries
     * deviceCode with its colons. Failures are ignored.
     */
    private void postHistory(final String deviceCode) {
        HttpReqManager.createService(RequestServices.class).postLockHistory(
                SharePreferecnceUtils.getShareUserid(),
                deviceCode.replaceAll(":", ""))
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String ret, String result) {

                        EventBus.getDefault().post(new EventBusMessage("updatahistory", deviceCode));
                    }

                    @Override
                    public void onFail(String code, String errMsg) {

                    }
                });


    }

    public synchronized void updateLowElectricity(boolean isLowPower) {
        for (DeviceBean device : devices) {
            if (!TextUtils.isEmpty(curDeviceMac)
                    && device.getDeviceCode().equalsIgnoreCase(curDeviceMac)) {
                device.setLowElectricity(isLowPower);
                EventBus.getDefault().post(new EventBusMessage("updateui"));
                break;
            }
        }
    }

    public synchronized void updateAutoLock(boolean isAutoLock) {
        for (DeviceBean device : devices) {
            if (!TextUtils.isEmpty(curDeviceMac)
                    && device.getDeviceCode().equalsIgnoreCase(curDeviceMac)) {
                device.setAutolock(isAutoLock);
                EventBus.getDefault().post(new EventBusMessage("updateui"));
                break;
            }
        }
    }

    public synchronized DeviceBean getDevice(String deviceCode) {
        // Searches a shallow copy, so the returned bean is still the stored object. A code that
        // matches nothing, or null, gives null.
        ArrayList<DeviceBean> deviceBeans = (ArrayList<DeviceBean>) devices.clone();
        for (DeviceBean deviceBean : deviceBeans) {
            if (deviceBean.getDeviceCode().equalsIgnoreCase(deviceCode)) {
                return deviceBean;
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, not a copy, and does not take the monitor that the other
     * methods hold.
     */
    public ArrayList<DeviceBean> getDevices() {
        return devices;
    }

    public String getCurDeviceMac() {
        return curDeviceMac;
    }


    public synchronized DeviceBean getCurDevice() {
        ArrayList<DeviceBean> deviceBeans = (ArrayList<DeviceBean>) devices.clone();
        if (!TextUtils.isEmpty(curDeviceMac)) {

            for (int i = 0; i < deviceBeans.size(); i++) {
                if (deviceBeans.get(i).getDeviceCode().equalsIgnoreCase(curDeviceMac)) {
                    return deviceBeans.get(i);
                }
            }
        }
        return null;
    }


    /**
     * Not synchronized. The update methods and getCurDevice read this value to pick their target.
     */
    public void setCurDeviceMac(String curDeviceMac) {
        this.curDeviceMac = curDeviceMac;
    }


}
