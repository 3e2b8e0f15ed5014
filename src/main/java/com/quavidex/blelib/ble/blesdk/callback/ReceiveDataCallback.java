/*
 * Callback that receives a GATT characteristic together with the address of the device it came
 * from.
 */
package com.quavidex.blelib.ble.blesdk.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public interface ReceiveDataCallback {
    void onReceiveData(String address, BluetoothGattCharacteristic characteristic);
}
