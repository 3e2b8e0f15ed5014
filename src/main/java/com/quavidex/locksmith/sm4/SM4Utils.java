package com.quavidex.locksmith.sm4;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4 of the lock's frames: ECB with the lock's key, the frame zero-padded to whole 16-byte blocks.
 */
public class SM4Utils {

    private static final int BLOCK_SIZE = 16;

    //门锁通讯密钥
    private static final byte[] SECRET_KEY = {
            0x5A, 0x3C, (byte) 0x91, (byte) 0xE7, 0x0B, 0x44, (byte) 0xD2, 0x68,
            0x1F, (byte) 0xA5, 0x7E, (byte) 0xC3, 0x36, (byte) 0x89, (byte) 0xF0, 0x2D};

    /**
     * Encrypts the first length bytes of data; a 6-byte frame gives one 16-byte block.
     */
    public static byte[] getEncStr(byte[] data, int length) {
        byte[] blocks = new byte[(length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE];
        System.arraycopy(data, 0, blocks, 0, length);
        return crypt(true, blocks);
    }

    /**
     * Decrypts whole blocks; the frame is at the start, followed by its padding.
     */
    public static byte[] getDecStr(byte[] data) {
        return crypt(false, data);
    }

    private static byte[] crypt(boolean encrypt, byte[] in) {
        SM4Engine engine = new SM4Engine();
        engine.init(encrypt, new KeyParameter(SECRET_KEY));
        byte[] out = new byte[in.length];
        for (int i = 0; i + BLOCK_SIZE <= in.length; i += BLOCK_SIZE) {
            engine.processBlock(in, i, out, i);
        }
        return out;
    }
}
