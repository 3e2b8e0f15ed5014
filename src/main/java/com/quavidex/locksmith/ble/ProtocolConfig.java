/*
 * Builds and parses the lock's command frames. Each command method fills a head byte, four
 * parameter bytes and a check byte at the start of a zero-filled 1024-byte buffer. It passes the
 * buffer with length 6 to SM4Utils.getEncStr and writes the result to the lock write
 * characteristic for the address through BleApiConfig. getVersion instead returns the encrypted
 * frame to its caller. Replies arrive in prasedata, are decrypted with SM4Utils.getDecStr, matched
 * on their head byte and posted to the default EventBus as string-keyed EventBusMessage objects.
 */
package com.quavidex.locksmith.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Log;

import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.sm4.SM4Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ProtocolConfig {
    private static final String TAG = ProtocolConfig.class.getSimpleName();


    /**
     * Head bytes go into data[0] of outgoing frames and are matched against data[0] of decrypted
     * replies in prasedata.
     */
    public static final byte HEAD_GET_VERSION = 0x10;
    public static final byte HEAD_GET_ELECTRICITY = 0x20;
    public static final byte HEAD_OPEN_LOCK = 0x30;
    public static final byte HEAD_CLOSE_LOCK = 0x31;
    public static final byte HEAD_PASSWORD = 0x41;
    public static final byte HEAD_GET_AUTO_LOCK = 0x51;
    public static final byte HEAD_SET_AUTO_LOCK = 0x52;
    public static final byte HEAD_GET_LOW_ELECTRICITY = 0x61;
    public static final byte HEAD_SET_LOW_ELECTRICITY = 0x62;

    LinkedList<byte[]> cmdList = new LinkedList<byte[]>();

    BleApiConfig mBleApi;

    public ProtocolConfig(BleApiConfig api) {
        mBleApi = api;
    }
    public static final UUID LOCK_SERVICE_UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID LOCK_CHARATERISTIC_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    //连接完成时的回调
    void sendCmdAfterConnected(final String gatt_addr) {
        DelaySendCmdAfterConnected cmdConnected = new DelaySendCmdAfterConnected(gatt_addr);
        // Each call creates a new java.util.Timer, which starts its own background thread, and the
        // task runs once on that thread after 200 ms.
        Timer timer = new Timer();
        timer.schedule(cmdConnected, 200);  //延时发送命令
    }

    public void prasedata(String gatt_addr, BluetoothGattCharacteristic characteristic) {
        Log.e(TAG, "prasedata:" + characteristic.getUuid() + "; value:" + byteArrayToString(characteristic.getValue()));
        // The raw characteristic value is decrypted first, and every check below works on the
        // decrypted bytes.
        byte[] data = SM4Utils.getDecStr(characteristic.getValue());
        Log.e(TAG, "DATA: " + byteArrayToString(data));

        // Every branch reads up to data[4], so shorter replies are dropped before any index can go
        // out of range.
        if (data.length < 5) return;
        // Version replies only need bytes 1 and 2 to be 0x00 0x01, and they post the whole
        // decrypted array. The other heads also require data[3] == 0x01 and post only data[4] or a
        // flag derived from it.
        if (data[0] == HEAD_GET_VERSION && data[1] == 0x00 && data[2] == 0x01) {
            EventBus.getDefault().post(new EventBusMessage("version", data));
        } else if (data[0] == HEAD_GET_ELECTRICITY && data[1] == 0x00 && data[2] == 0x01 && data[3] == 0x01) {
            // data[4] is posted as a raw signed byte, so values above 0x7F arrive negative.
            EventBus.getDefault().post(new EventBusMessage("electricity", data[4]));
        } else if (data[0] == HEAD_OPEN_LOCK && data[3] == 0x01) {
            // Open-lock replies only require data[3] == 0x01. They count as success only when
            // bytes 1 and 2 are 0x11 0x01, e.g. 30 11 01 01 posts true and 30 00 01 01 posts
            // false.
            if (data[1] == 0x11 && data[2] == 0x01) EventBus.getDefault().post(new EventBusMessage("openlock", true));
            else EventBus.getDefault().post(new EventBusMessage("openlock", false));
        } else if (data[0] == HEAD_CLOSE_LOCK && data[1] == 0x00 && data[2] == 0x01 && data[3] == 0x01) {
            // The flag is true only when data[4] is exactly 0x01, so any other value, such as
            // 0x02, posts false; the branches below use the same rule.
            EventBus.getDefault().post(new EventBusMessage("closelock", (data[4] == 0x01)));
        } else if (data[0] == HEAD_PASSWORD && data[1] == 0x00 && data[2] == 0x01 && data[3] == 0x01) {
            EventBus.getDefault().post(new EventBusMessage("password", (data[4] == 0x01)));
        } else if (data[0] == HEAD_GET_AUTO_LOCK && data[1] == 0x00 && data[2] == 0x01 && data[3] == 0x01) {
            EventBus.getDefault().post(new EventBusMessage("getAutoLock", (data[4] == 0x01)));
        } else if (data[0] == HEAD_SET_AUTO_LOCK && data[1] == 0x00 && data[2] == 0x01 && data[3] == 0x01) {
            EventBus.getDefault().post(new EventBusMessage("setAutioLock", (data[4] == 0x01)));
        } else if (data[0] == HEAD_GET_LOW_ELECTRICITY && data[1] == 0x00 && data[2] == 0x01 && data[3] == 0x01) {
            EventBus.getDefault().post(new EventBusMessage("getLowElectricity", (data[4] == 0x01)));
        } else if (data[0] == HEAD_SET_LOW_ELECTRICITY && data[1] == 0x00 && data[2] == 0x01 && data[3] == 0x01) {
            // A reply that matches no head, or whose bytes 1–3 differ from the expected values,
            // posts nothing.
            EventBus.getDefault().post(new EventBusMessage("setLowElectricity", (data[4] == 0x01)));
        }
    }

    public void reliableWriteDataCallback(String addr, byte[] data, int status) {
        Log.i(TAG, "reliableWriteDataCallback =" + status);
        Log.i(TAG, "reliableWriteDataCallback:" + data[0]);
    }


    public byte[] getVersion() {
        // Only indexes 0–5 of the 1024-byte buffer are set, and the remaining bytes stay zero.
        byte[] data = new byte[1024];
        data[0] = HEAD_GET_VERSION;
        data[1] = 0x00;
        data[2] = 0x00;
        data[3] = 0x00;
        data[4] = 0x00;
        // Worked example: 0x10 followed by four zeros gives a check byte of 0 − 0x10 = 0xF0.
        data[5] = this.getCheckByte(data, 5);

        Log.e(TAG, "getVersion: " + byteArrayToString(data));

        // This frame is returned rather than written, so the caller decides where it is sent.
        return SM4Utils.getEncStr(data, 6);
    }

    public boolean getElectricity(String gatt_addr) {
        byte[] data = new byte[1024];
        data[0] = HEAD_GET_ELECTRICITY;
        data[1] = 0x00;
        data[2] = 0x00;
        data[3] = 0x00;
        data[4] = 0x00;
        data[5] = this.getCheckByte(data, 5);

        Log.e(TAG, "getElectricity: " + byteArrayToString(data));

        // Returns false when the address is empty or has no channel; otherwise it returns the
        // result of BleApiConfig.writeData.
        return this.writeData(gatt_addr, SM4Utils.getEncStr(data, 6));
    }

    public boolean openLock(String gatt_addr, boolean autoClose) {
        byte[] data = new byte[1024];
        data[0] = HEAD_OPEN_LOCK;
        // autoClose changes only data[1] (0x11 or 0x00), and 0x11 is also the value prasedata
        // requires in a reply to report a successful open.
        if (autoClose) {
            data[1] = 0x11;
            data[2] = 0x00;
        } else {
            data[1] = 0x00;
            data[2] = 0x00;
        }
        data[3] = 0x07;
        data[4] = 0x00;
        // With autoClose the frame is 30 11 00 07 00, whose bytes sum to 0x48, so the check byte
        // is 0xB8; without it the sum is 0x37 and the check byte is 0xC9.
        data[5] = this.getCheckByte(data, 5);

        Log.e(TAG, "openLock: " + byteArrayToString(data));

        return this.writeData(gatt_addr, SM4Utils.getEncStr(data, 6));
    }

    public boolean closeLock(String gatt_addr) {
        byte[] data = new byte[1024];
        data[0] = HEAD_CLOSE_LOCK;
        data[1] = 0x00;
        data[2] = 0x00;
        data[3] = 0x07;
        data[4] = 0x00;
        data[5] = this.getCheckByte(data, 5);

        Log.e(TAG, "closeLock: " + byteArrayToString(data));

        return this.writeData(gatt_addr, SM4Utils.getEncStr(data, 6));
    }

    public void setPassword(String gatt_addr) {
        byte[] data = new byte[1024];
        data[0] = HEAD_PASSWORD;
        data[1] = 0x00;
        data[2] = 0x00;
        data[3] = 0x0E;
        data[4] = 0x00;
        data[5] = this.getCheckByte(data, 5);

        Log.e(TAG, "setPassword: " + byteArrayToString(data));

        // The write result is discarded, so callers cannot tell whether the frame was sent.
        this.writeData(gatt_addr, SM4Utils.getEncStr(data, 6));
    }

    public boolean getAutoLock(String gatt_addr) {
        byte[] data = new byte[1024];
        data[0] = HEAD_GET_AUTO_LOCK;
        data[1] = 0x00;
        data[2] = 0x00;
        data[3] = 0x00;
        data[4] = 0x00;
        data[5] = this.getCheckByte(data, 5);

        Log.e(TAG, "getAutoLock: " + byteArrayToString(data));

        return this.writeData(gatt_addr, SM4Utils.getEncStr(data, 6));
    }

    public boolean setAutoLock(String gatt_addr, boolean enable) {
        byte[] data = new byte[1024];
        data[0] = HEAD_SET_AUTO_LOCK;
        data[1] = 0x00;
        data[2] = 0x00;
        data[3] = 0x01;
        // enable maps to data[4] = 0x01 or 0x00. The enabled frame 52 00 00 01 01 sums to 0x54,
        // giving a check byte of 0xAC.
        if (enable) {
            data[4] = 0x01;
        } else {
            data[4] = 0x00;
        }

        data[5] = this.getCheckByte(data, 5);

        Log.e(TAG, "setAutoLock: " + byteArrayToString(data));

        return this.writeData(gatt_addr, SM4Utils.getEncStr(data, 6));
    }

    public boolean getlowElectricity(String gatt_addr) {
        byte[] data = new byte[1024];
        data[0] = HEAD_GET_LOW_ELECTRICITY;
        data[1] = 0x00;
        data[2] = 0x00;
        data[3] = 0x00;
        data[4] = 0x00;
        data[5] = this.getCheckByte(data, 5);

        Log.e(TAG, "getlowElectricity: " + byteArrayToString(data));

        return this.writeData(gatt_addr, SM4Utils.getEncStr(data, 6));
    }

    public boolean setlowElectricity(String gatt_addr, boolean enable) {
        byte[] data = new byte[1024];
        data[0] = HEAD_SET_LOW_ELECTRICITY;
        data[1] = 0x00;
        data[2] = 0x00;
        data[3] = 0x01;
        if (enable) {
            data[4] = 0x01;
        } else {
            data[4] = 0x00;
        }

        // For 62 00 00 01 00 (disabled) the sum is 0x63, so the check byte is 0x9D.
        data[5] = this.getCheckByte(data, 5);

        Log.e(TAG, "setlowElectricity: " + byteArrayToString(data));

        return this.writeData(gatt_addr, SM4Utils.getEncStr(data, 6));
    }

    //------------------------
    //private function set

    //获取校检码
    private byte getCheckByte(byte[] cmdData, int length) {
        // Subtracts each of the first length bytes from zero with byte wraparound, so the covered
        // bytes plus the check byte sum to 0 modulo 256. length must not exceed cmdData.length.
        byte checkByte = 0;
        for (int i = 0; i < length; i++) {
            checkByte = (byte) (checkByte - cmdData[i]);
        }
        return checkByte;
    }


    private boolean writeData(String gatt_addr, byte[] data) {
        // A null or empty address returns false before any channel lookup.
        if (TextUtils.isEmpty(gatt_addr)) return false;
        // The single encrypted frame is wrapped in a list because BleApiConfig.writeData takes a
        // list of byte arrays.
        ArrayList<byte[]> cmdList = new ArrayList<>();
        cmdList.add(data);

        // The channel is looked up by address on every call, and a null result returns false
        // without writing.
        CommunicationChannelBean mChannelBean = mBleApi.mCommunciation.getCommunicationChannel(gatt_addr);
        if (mChannelBean != null) {
            BluetoothGattCharacteristic characteristic = mChannelBean.getLockWriteCharacteristic();
            return mBleApi.writeData(gatt_addr, characteristic, cmdList);
        }

        return false;
    }

    private String byteArrayToString(byte[] tmp) {
        StringBuilder tmpbuilder = new StringBuilder();
        for (byte value : tmp) {
            // Masking with 0xff prints each byte as unsigned hex without zero padding, e.g. -16
            // becomes "f0" and 5 becomes "5", and each byte is followed by two spaces.
            tmpbuilder.append(Integer.toHexString(value & 0xff));
            tmpbuilder.append("  ");
        }
        return tmpbuilder.toString();
    }


    //连接完成后延时执行的任务
    private class DelaySendCmdAfterConnected extends TimerTask {
        String addr;

        public DelaySendCmdAfterConnected(String addr) {
            // Keeps the address of the connection that scheduled this task, for use when the timer
            // fires.
            this.addr = addr;
        }


        @Override
        public void run() {

        }
    }

}
