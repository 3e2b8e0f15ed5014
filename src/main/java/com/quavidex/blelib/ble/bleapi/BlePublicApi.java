/*
 * Manages Bluetooth LE links for a Service whose subclass supplies the protocol: each address gets
 * its own GattConnection, which is both the record of that link and the callback object passed to
 * connectGatt. The map of connections is the one shared registry, and a connection acts on
 * callbacks only while the map still points to it, so removing it silences the old link.
 * Descriptor writes and frame writes each go through a queue on the connection, and each next
 * write is started only from the previous write's callback. Every teardown except onDestroy and
 * the auto-reconnect path goes through forget.
 */
package com.quavidex.blelib.ble.bleapi;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quavidex.blelib.ble.blesdk.callback.ReceiveDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

/**
 * BLE service base. It keeps one BluetoothGatt per address: connect, discover the services, ask the
 * subclass for its channel (getCommunication), turn notifications on, then sendCmdAfterConnected
 * and report the connection. Received data goes to prasedata, write results to writeDataCallback
 * and reliableWriteDataCallback. A lost link, a GATT error or a missing channel is reported as a
 * disconnection. Reports are ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED broadcasts within the
 * app, with the address in EXTRA_ADDRESS, sent while setNeedConnectStatusBroadcast is on.
 */
public abstract class BlePublicApi extends Service implements ReceiveDataCallback {
    private static final String TAG = "BlePublicApi";

    /**
     * Both actions carry the address in EXTRA_ADDRESS exactly as the caller passed it to connect,
     * not uppercased.
     */
    public static final String ACTION_GATT_CONNECTED = "com.quavidex.blelib.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.quavidex.blelib.ACTION_GATT_DISCONNECTED";
    public static final String EXTRA_ADDRESS = "address";

    //Client Characteristic Configuration: 写入后设备才会发送通知
    private static final UUID CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Null when the system has no BluetoothManager or adapter; connect then returns false every
     * time and openBle does nothing.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Off by default, so a dropped link is torn down with forget; when on, the same BluetoothGatt
     * is asked to connect again and the connection stays in the map.
     */
    private boolean mNeedAutoReConnect;
    /**
     * Off by default, so no state broadcast is sent until setNeedConnectStatusBroadcast(true) is
     * called.
     */
    private boolean mNeedConnectStatusBroadcast;
    //key: 大写的蓝牙地址
    private HashMap<String, GattConnection> mConnections = new HashMap<String, GattConnection>();

    /**
     * Called with the caller's address whenever a link is dropped, before the disconnect report.
     */
    public abstract void commucateInit(String id);

    /**
     * Called once from onDestroy, after every link has been closed and the map cleared.
     */
    public abstract void commucateInitAall();

    /**
     * Called after service discovery succeeds; false tears the link down through forget before any
     * notification is enabled.
     */
    public abstract boolean getCommunication(String id);

    /**
     * Gates both the repeated report in connect and every writeData call.
     */
    public abstract boolean isCommunicte(String id);

    /**
     * Runs each time setup completes, after the last notification descriptor is written and before
     * the connected broadcast; with auto-reconnect it runs again after every reconnect.
     */
    public abstract void sendCmdAfterConnected(String id);

    /**
     * Receives every notification or indication from a current connection, passed on by
     * onReceiveData.
     */
    public abstract void prasedata(String id, BluetoothGattCharacteristic characteristic);

    /**
     * Called once for each frame the device acknowledges with GATT_SUCCESS, with that frame's
     * bytes.
     */
    public abstract void writeDataCallback(String id, byte[] value);

    /**
     * status 1: the write failed.
     */
    public abstract void reliableWriteDataCallback(String id, byte[] value, int status);

    @Override
    public void onCreate() {
        super.onCreate();
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
    }

    @Override
    public void onDestroy() {
        // Works on a copy of the values; the gatts are closed without disconnect(), and
        // commucateInit is not called per address because commucateInitAall runs once after the
        // map is cleared.
        for (GattConnection connection : new ArrayList<GattConnection>(mConnections.values())) {
            connection.mGatt.close();
            sendConnectStatus(ACTION_GATT_DISCONNECTED, connection.mId);
        }
        mConnections.clear();
        commucateInitAall();
        super.onDestroy();
    }

    public void setNeedAutoReConnect(boolean needAutoReConnect) {
        mNeedAutoReConnect = needAutoReConnect;
    }

    public void setNeedConnectStatusBroadcast(boolean needConnectStatusBroadcast) {
        mNeedConnectStatusBroadcast = needConnectStatusBroadcast;
    }

    /**
     * Turns Bluetooth on.
     */
    public void openBle() {
        if (mBluetoothAdapter != null) {
            // enable() only starts turning Bluetooth on, so isEnabled can still be false right
            // after and connect keeps returning false until the adapter is on.
            mBluetoothAdapter.enable();
        }
    }

    /**
     * Starts connecting and returns at once; the outcome is reported. False when Bluetooth is off
     * or address is no Bluetooth address. An address that is already connected is reported again.
     */
    public boolean connect(String address) {
        // checkBluetoothAddress accepts only uppercase hex, so "aa:bb:cc:dd:ee:ff" passes after
        // toUpperCase; every map key uses the same uppercase form.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled() || address == null
                || !BluetoothAdapter.checkBluetoothAddress(address.toUpperCase())) {
            return false;
        }
        // An address already in the map, even one still connecting, returns true without a second
        // connectGatt; the connected report is repeated only once its channel is known.
        if (mConnections.containsKey(address.toUpperCase())) {
            if (isCommunicte(address)) {
                sendConnectStatus(ACTION_GATT_CONNECTED, address);
            }
            return true;
        }
        logShow("connect: " + address);
        GattConnection connection = new GattConnection(address);
        // Stored before connectGatt so that isCurrent already holds when the first callback
        // arrives.
        mConnections.put(address.toUpperCase(), connection);
        // autoConnect false asks for a direct connection attempt, and this connection object
        // receives every callback for the link.
        connection.mGatt = mBluetoothAdapter.getRemoteDevice(address.toUpperCase()).connectGatt(this, false, connection);
        // A null gatt means no attempt was started, so the entry is removed and nothing is
        // reported.
        if (connection.mGatt == null) {
            mConnections.remove(address.toUpperCase());
            return false;
        }
        return true;
    }

    /**
     * Drops the address's link and reports it; an unknown or null address does nothing.
     */
    public void disconnect(String address) {
        GattConnection connection = address == null ? null : mConnections.get(address.toUpperCase());
        if (connection != null) {
            forget(connection);
        }
    }

    public BluetoothGatt getBluetoothGatt(String address) {
        GattConnection connection = address == null ? null : mConnections.get(address.toUpperCase());
        return connection == null ? null : connection.mGatt;
    }

    /**
     * Writes the frames one after the other. False when the address has no channel or the first
     * write is refused.
     */
    public boolean writeData(String address, BluetoothGattCharacteristic characteristic, ArrayList<byte[]> data) {
        GattConnection connection = address == null ? null : mConnections.get(address.toUpperCase());
        // Writes are refused until getCommunication has found the channel for this address.
        if (connection == null || characteristic == null || !isCommunicte(address)) {
            return false;
        }
        // One characteristic serves every queued frame, so a later call with another
        // characteristic also redirects frames still waiting from an earlier call.
        connection.mWriteCharacteristic = characteristic;
        connection.mFrames.addAll(data);
        // With a write in flight the frames only join the queue and go out from
        // onCharacteristicWrite; otherwise writeNextFrame starts the first, and an empty data list
        // still returns true.
        if (connection.mWriting != null || connection.writeNextFrame()) {
            return true;
        }
        // writeNextFrame left the refused frame in mWriting; clearing it lets the next writeData
        // start at once, and no reliableWriteDataCallback is made for this frame.
        connection.mWriting = null;
        return false;
    }

    @Override
    public void onReceiveData(String address, BluetoothGattCharacteristic characteristic) {
        prasedata(address, characteristic);
    }

    private void forget(GattConnection connection) {
        logShow("disconnect: " + connection.mId);
        // Removed from the map first, so isCurrent is false for any callback the closing gatt
        // still delivers.
        mConnections.remove(connection.mId.toUpperCase());
        connection.mGatt.disconnect();
        connection.mGatt.close();
        commucateInit(connection.mId);
        sendConnectStatus(ACTION_GATT_DISCONNECTED, connection.mId);
    }

    private void sendConnectStatus(String action, String address) {
        if (mNeedConnectStatusBroadcast) {
            // setPackage limits delivery to receivers in this app's own package.
            sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra(EXTRA_ADDRESS, address));
        }
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * One address's link and the GATT callbacks for it.
     */
    private class GattConnection extends BluetoothGattCallback {
        /**
         * The address as first passed to connect; it is uppercased only for map lookups.
         */
        final String mId;
        BluetoothGatt mGatt;
        BluetoothGattCharacteristic mWriteCharacteristic;
        byte[] mWriting;//正在写的帧
        /**
         * Frames waiting behind mWriting, sent in order.
         */
        LinkedList<byte[]> mFrames = new LinkedList<byte[]>();
        /**
         * CCC descriptors filled by onServicesDiscovered, written one per onDescriptorWrite.
         */
        LinkedList<BluetoothGattDescriptor> mDescriptors = new LinkedList<BluetoothGattDescriptor>();

        GattConnection(String id) {
            mId = id;
        }

        //已断开或被替换的连接不再处理回调
        private boolean isCurrent() {
            // Compared by identity: a newer GattConnection stored for the same address makes this
            // one stale.
            return mConnections.get(mId.toUpperCase()) == this;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            logShow("onConnectionStateChange: " + mId + "; status: " + status + "; state: " + newState);
            if (!isCurrent()) {
                return;
            }
            // Other successful states, such as connecting, fall through both branches and are
            // ignored.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // False means discovery never started, so no onServicesDiscovered will follow.
                if (!gatt.discoverServices()) {
                    forget(this);
                }
            } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The entry keeps the same gatt, so callbacks from the reconnect are still
                // handled; the channel is cleared and the drop reported first.
                if (mNeedAutoReConnect) {
                    commucateInit(mId);
                    sendConnectStatus(ACTION_GATT_DISCONNECTED, mId);
                    gatt.connect();
                } else {
                    forget(this);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (!isCurrent()) {
                return;
            }
            // getCommunication runs before any descriptor write, so a device without the channel
            // never has notifications turned on.
            if (status != BluetoothGatt.GATT_SUCCESS || !getCommunication(mId)) {
                forget(this);
                return;
            }
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
                        continue;
                    }
                    // This only enables local delivery; the device starts sending once the CCC
                    // descriptor is written.
                    gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR_UUID);
                    if (descriptor != null) {
                        // Notify wins when both are offered; indication is used only where it is
                        // the sole option.
                        descriptor.setValue((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        mDescriptors.add(descriptor);
                    }
                }
            }
            // With no descriptor queued this completes the connection at once.
            writeNextDescriptor();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (!isCurrent()) {
                return;
            }
            // One failed descriptor write drops the whole link; the rest are not tried.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeNextDescriptor();
            } else {
                forget(this);
            }
        }

        //描述符一个一个写，写完即连接完成
        private void writeNextDescriptor() {
            // With two notifying characteristics: the first call writes one, onDescriptorWrite
            // triggers the second, and the third call finds the queue empty and completes the
            // connection.
            BluetoothGattDescriptor descriptor = mDescriptors.poll();
            if (descriptor == null) {
                sendCmdAfterConnected(mId);
                sendConnectStatus(ACTION_GATT_CONNECTED, mId);
            } else if (!mGatt.writeDescriptor(descriptor)) {
                forget(this);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (isCurrent()) {
                onReceiveData(mId, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A write callback with nothing in flight, such as one for a frame already given up,
            // is ignored.
            if (!isCurrent() || mWriting == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeDataCallback(mId, mWriting);
                // True means the next frame was started or the queue is empty; false means it was
                // refused and mWriting holds the refused frame.
                if (writeNextFrame()) {
                    return;
                }
            } else {
                // A failed frame drops every queued frame after it.
                mFrames.clear();
            }
            // The frame reported with status 1 is either the failed one or the refused next one;
            // mWriting is cleared so a new writeData can start at once.
            byte[] failed = mWriting;
            mWriting = null;
            reliableWriteDataCallback(mId, failed, 1);
        }

        /**
         * Writes the next queued frame, if any. When the write is refused the rest are dropped,
         * mWriting keeps the refused frame and false is returned.
         */
        boolean writeNextFrame() {
            // An empty queue leaves mWriting null, which marks the connection idle.
            mWriting = mFrames.poll();
            if (mWriting == null) {
                return true;
            }
            mWriteCharacteristic.setValue(mWriting);
            if (mGatt.writeCharacteristic(mWriteCharacteristic)) {
                return true;
            }
            mFrames.clear();
            return false;
        }
    }
}
