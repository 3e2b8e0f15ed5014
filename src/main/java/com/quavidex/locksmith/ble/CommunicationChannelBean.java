/*
 * Wraps the GATT characteristic used to write to a lock; BleApiConfig uses it as the per-device
 * channel type of its Communciation.
 */
package com.quavidex.locksmith.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public class CommunicationChannelBean {


    public BluetoothGattCharacteristic getLockWriteCharacteristic() {
        return lockWriteCharacteristic;
    }

    public CommunicationChannelBean(BluetoothGattCharacteristic lockWriteCharacteristic) {
        this.lockWriteCharacteristic = lockWriteCharacteristic;
    }

    BluetoothGattCharacteristic lockWriteCharacteristic;
}
