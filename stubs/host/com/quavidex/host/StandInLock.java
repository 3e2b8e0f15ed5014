/*
 * Stand-in for the lock device, which is not rebuilt here. It plays the BLE peripheral on
 * Robolectric's Bluetooth: when the app opens a GATT connection to its address it comes up, offers
 * service 0000ff00-0000-1000-8000-00805f9b34fb with characteristic 0000ff01-... (write, notify),
 * decrypts each frame written there with SM4Utils, keeps its own locked state, battery level,
 * auto-lock and low-battery alarm settings, and answers each command with an encrypted
 * [cmd, b1, 01, 01, value, chk] notification once the app has turned notifications on. An opened
 * lock locks itself again after 5 s when the open frame asks for it (b1 0x11) or auto-lock is set.
 * An address where no lock is installed offers nothing, so a connection there never comes up.
 *
 * install(address) puts a lock at an address ("A1:B2:C3:D4:E5:F6" or "A1B2C3D4E5F6") and returns
 * it; its getters read its state. setBluetoothEnabled turns the phone's Bluetooth on or off
 * (Robolectric starts with it off).
 */
package com.quavidex.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.quavidex.locksmith.sm4.SM4Utils;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.UUID;

public class StandInLock implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    private static final UUID LOCK_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    private static final UUID LOCK_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long RELOCK_DELAY = 5000;
    private static final int VERSION = 1;

    private final String mAddress;
    private final Handler mRadio = new Handler(Looper.getMainLooper());
    private final Runnable mRelock = () -> mLocked = true;
    private boolean mLocked = true;
    private int mBattery = 100;
    private boolean mAutoLock;
    private boolean mLowBatteryAlarm;

    private StandInLock(String address) {
        mAddress = address;
    }

    public static StandInLock install(String address) {
        StandInLock lock = new StandInLock(address.replace(":", "").toUpperCase().replaceAll("(..)(?!$)", "$1:"));
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(lock.mAddress)).setGattConnectionInterceptor(lock);
        return lock;
    }

    public static void setBluetoothEnabled(boolean enabled) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled);
    }

    public boolean isLocked() {
        return mLocked;
    }

    public int getBattery() {
        return mBattery;
    }

    public void setBattery(int battery) {
        mBattery = battery;
    }

    public boolean isAutoLock() {
        return mAutoLock;
    }

    public boolean isLowBatteryAlarm() {
        return mLowBatteryAlarm;
    }

    /** A new GATT connection from the app: the lock comes up on it unless the phone's radio is off. */
    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return;
        }
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(LOCK_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIGURATION, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(LOCK_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(characteristic);
        shadowGatt.setGattCallback(new Link(shadowGatt.getGattCallback()));
        mRadio.post(() -> shadowGatt.notifyConnection(mAddress));
    }

    /** Carries the shadow's calls to the app one by one, as the radio would, and answers the frames. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback mApp;
        private boolean mNotifying;

        Link(BluetoothGattCallback app) {
            mApp = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mRadio.post(() -> mApp.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mRadio.post(() -> mApp.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mNotifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mRadio.post(() -> mApp.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] reply = answer(SM4Utils.getDecStr(characteristic.getValue()));
            mRadio.post(() -> mApp.onCharacteristicWrite(gatt, characteristic, status));
            if (reply != null && mNotifying) {
                mRadio.post(() -> {
                    characteristic.setValue(reply);
                    mApp.onCharacteristicChanged(gatt, characteristic, reply);
                });
            }
        }
    }

    /** Carries out one plaintext frame; returns the encrypted reply, or null for a frame it drops. */
    private byte[] answer(byte[] frame) {
        int sum = 0;
        for (int i = 0; i < 6 && i < frame.length; i++) {
            sum += frame[i];
        }
        if (frame.length < 6 || (sum & 0xff) != 0) {
            return null;
        }
        byte b1 = 0x00;
        int value = 1;
        switch (frame[0]) {
            case 0x10:
                value = VERSION;
                break;
            case 0x20:
                value = mBattery;
                break;
            case 0x30:
                mLocked = false;
                mRadio.removeCallbacks(mRelock);
                if (frame[1] == 0x11 || mAutoLock) {
                    b1 = 0x11;
                    mRadio.postDelayed(mRelock, RELOCK_DELAY);
                }
                break;
            case 0x31:
                mLocked = true;
                mRadio.removeCallbacks(mRelock);
                break;
            case 0x41:
                break;
            case 0x51:
                value = mAutoLock ? 1 : 0;
                break;
            case 0x52:
                mAutoLock = frame[4] == 0x01;
                break;
            case 0x61:
                value = mLowBatteryAlarm ? 1 : 0;
                break;
            case 0x62:
                mLowBatteryAlarm = frame[4] == 0x01;
                break;
            default:
                return null;
        }
        byte[] reply = {frame[0], b1, 0x01, 0x01, (byte) value, 0};
        reply[5] = (byte) -(reply[0] + reply[1] + reply[2] + reply[3] + reply[4]);
        return SM4Utils.getEncStr(reply, 6);
    }
}
