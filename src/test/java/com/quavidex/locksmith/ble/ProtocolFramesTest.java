/*
 * Checks the frames the Bluetooth layer writes. The first test swaps BleApiConfig.writeData for a
 * collector and gives it a channel lookup that always returns a new channel. It then calls each
 * ProtocolConfig command once and decrypts every written block with SM4Utils to compare it with an
 * expected frame. The second test checks SM4Utils alone: six bytes in give one 16-byte block whose
 * decryption is those bytes followed by zeros.
 */
package com.quavidex.locksmith.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.bluetooth.BluetoothGattCharacteristic;

import com.quavidex.locksmith.sm4.SM4Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProtocolFramesTest {

    @Test
    public void eachCommandIsItsPlaintextAndChecksumEncrypted() {
        // Every block any command writes is appended here in call order, so the order of the calls
        // below must match the rows of frames.
        final ArrayList<byte[]> written = new ArrayList<>();
        BleApiConfig api = new BleApiConfig() {
            @Override
            public boolean writeData(String address, BluetoothGattCharacteristic characteristic, ArrayList<byte[]> data) {
                written.addAll(data);
                return true;
            }
        };
        // Assigned after the BleApiConfig is built; the overridden lookup returns a new
        // CommunicationChannelBean for any id, so no command depends on a connected device.
        api.mCommunciation = new CommunciationImp(api) {
            @Override
            public CommunicationChannelBean getCommunicationChannel(String id) {
                return new CommunicationChannelBean(null);
            }
        };
        ProtocolConfig protocol = new ProtocolConfig(api);
        String mac = "A1:B2:C3:D4:E5:F6";
        // getVersion returns its block instead of writing it, so it is added to the list by hand
        // to keep it first.
        written.add(protocol.getVersion());
        protocol.getElectricity(mac);
        protocol.openLock(mac, true);
        protocol.openLock(mac, false);
        protocol.closeLock(mac);
        protocol.setPassword(mac);
        protocol.getAutoLock(mac);
        protocol.setAutoLock(mac, true);
        protocol.getlowElectricity(mac);
        protocol.setlowElectricity(mac, false);

        // Each row lists the first six bytes of one expected plaintext, in the same order as the
        // calls above; the other ten of the 16 bytes are expected to be zero.
        int[][] frames = {
                {0x10, 0x00, 0x00, 0x00, 0x00, 0xF0},
                {0x20, 0x00, 0x00, 0x00, 0x00, 0xE0},
                {0x30, 0x11, 0x00, 0x07, 0x00, 0xB8},
                {0x30, 0x00, 0x00, 0x07, 0x00, 0xC9},
                {0x31, 0x00, 0x00, 0x07, 0x00, 0xC8},
                {0x41, 0x00, 0x00, 0x0E, 0x00, 0xB1},
                {0x51, 0x00, 0x00, 0x00, 0x00, 0xAF},
                {0x52, 0x00, 0x00, 0x01, 0x01, 0xAC},
                {0x61, 0x00, 0x00, 0x00, 0x00, 0x9F},
                {0x62, 0x00, 0x00, 0x01, 0x00, 0x9D}};
        // Checking the count first means a command that wrote no block, or more than one, fails
        // here rather than shifting every later comparison.
        assertEquals(frames.length, written.size());
        for (int i = 0; i < frames.length; i++) {
            byte[] expected = new byte[16];
            for (int j = 0; j < 6; j++) {
                expected[j] = (byte) frames[i][j];
            }
            assertArrayEquals("frame " + i, expected, SM4Utils.getDecStr(written.get(i)));
        }
    }

    @Test
    public void sm4PadsAFrameToOneBlockAndDecryptsItBack() {
        byte[] buffer = new byte[1024];
        byte[] frame = {0x30, 0x11, 0x01, 0x01, 0x01, (byte) 0xBC};
        System.arraycopy(frame, 0, buffer, 0, 6);
        buffer[6] = 0x55; // past the length: not part of the frame

        // With a length of six the result is still one full 16-byte block, and its decryption is
        // the six frame bytes followed by ten zeros.
        byte[] cipher = SM4Utils.getEncStr(buffer, 6);

        assertEquals(16, cipher.length);
        // The first six cipher bytes must differ from the frame, showing the data was transformed
        // and not only padded.
        assertFalse(Arrays.equals(frame, Arrays.copyOf(cipher, 6)));
        assertArrayEquals(Arrays.copyOf(frame, 16), SM4Utils.getDecStr(cipher));
    }
}
