/*
 * Keeps, for each address, the lock characteristic found on its GATT, wrapped in
 * CommunicationChannelBean and stored under the upper-cased address. getCommunication must succeed
 * for an address before isCommunicte reports true or getCommunicationChannel returns a channel.
 * commucateInit drops the entry for one address and commucateInitAall drops every entry.
 */
package com.quavidex.locksmith.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.quavidex.blelib.ble.bleapi.Communciation;

import java.util.HashMap;

/**
 * The lock's channel on each connected address: its write characteristic. Addresses are matched
 * without case.
 */
public class CommunciationImp implements Communciation<CommunicationChannelBean> {
    private static final String TAG = CommunciationImp.class.getSimpleName();

    private BleApiConfig mBleApi;

    //key: 大写的蓝牙地址
    private HashMap<String, CommunicationChannelBean> mChannels = new HashMap<String, CommunicationChannelBean>();

    public CommunciationImp(BleApiConfig api) {
        mBleApi = api;
    }

    @Override
    public void commucateInit(String id) {
        mChannels.remove(id.toUpperCase());
    }

    @Override
    public void commucateInitAall() {
        mChannels.clear();
    }

    @Override
    public boolean getCommunication(String id) {
        BluetoothGatt gatt = mBleApi.getBluetoothGatt(id);
        // Each lookup step passes null along, so a missing GATT, service or characteristic all end
        // in the single false return below, which leaves any earlier entry for this address
        // untouched.
        BluetoothGattService service = gatt == null ? null : gatt.getService(ProtocolConfig.LOCK_SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(ProtocolConfig.LOCK_CHARATERISTIC_UUID);
        if (characteristic == null) {
            logShow("no lock service: " + id);
            return false;
        }
        // Replaces any earlier channel for the same address, whatever letter case the caller used.
        mChannels.put(id.toUpperCase(), new CommunicationChannelBean(characteristic));
        return true;
    }

    @Override
    public boolean isCommunicte(String id) {
        return mChannels.containsKey(id.toUpperCase());
    }

    @Override
    public CommunicationChannelBean getCommunicationChannel(String id) {
        return mChannels.get(id.toUpperCase());
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
