/*
 * Lazy singleton that links the rest of the app to the Bluetooth service. The service registers
 * itself from its onCreate, and until then the getters return null and disconnect does nothing.
 * Connect and disconnect both target the MAC that DeviceManager reports as current.
 */
package com.quavidex.locksmith.ble;

import com.quavidex.locksmith.manager.DeviceManager;

public class BleManager {

    private BleApiConfig mBleApi;

    private ConnectPresenter mConnectPresenter;

    private static BleManager mIntance;

    public static BleManager getInstance() {

        if (mIntance == null) {

            mIntance = new BleManager();
        }

        return mIntance;
    }


    public void disconnect() {


        if (mBleApi != null) {

            mBleApi.disconnect(DeviceManager.getInstance().getCurDeviceMac());
        }
    }


    public ProtocolConfig getProtocol() {

        if (null != mBleApi) {

            return mBleApi.mProtocol;
        }
        return null;
    }

    public BleApiConfig getmBleApi() {
        return mBleApi;
    }

    public ConnectPresenter getConnectPresenter() {

        // The presenter is created once, on the first request after the service has registered;
        // earlier calls return null.
        if (mBleApi != null && mConnectPresenter == null) {

            mConnectPresenter = new ConnectPresenter(mBleApi);
        }
        return mConnectPresenter;
    }

    /**
     * Despite the name, this connects to the current device, and only if getConnectPresenter has
     * already created the presenter; otherwise it does nothing.
     */
    public void startScan() {

        String deviceMac = DeviceManager.getInstance().getCurDeviceMac();

        if (mConnectPresenter != null) {
            mConnectPresenter.connectDevice(deviceMac);
        }
    }

    public void setBleApiBtAudio(BleApiConfig bleApi) {
        mBleApi = bleApi;
    }

    public void stopScan() {


    }
}
