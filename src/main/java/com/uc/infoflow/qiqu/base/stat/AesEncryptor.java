/*
 * Encrypts a byte array with AES in CBC mode with PKCS5 padding. A 16-byte header holding the
 * little-endian length is prepended to the data first.
 */
package com.uc.infoflow.qiqu.base.stat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {

    public static byte[] encryptAes(byte[] data, byte[] key) {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. Any exception leaves result null, so callers must
            // handle a null return.
            cipher.init(1, secretKeySpec, ivParameterSpec);
            result = cipher.doFinal(addLengthHeader(data));
        } catch (Exception e) {
        }
        return result;
    }

    // 在数据前加16字节头：前4字节为小端序长度，其余补0
    private static byte[] addLengthHeader(byte[] data) {
        byte[] withHeader = new byte[data.length + 16];
        int length = data.length;
        // Example: 300 bytes (0x12C) gives header bytes 0x2C, 0x01, 0x00, 0x00. The 316 bytes then
        // pad to 320 when encrypted.
        withHeader[0] = (byte) (length >> 0);
        withHeader[1] = (byte) (length >> 8);
        withHeader[2] = (byte) (length >> 16);
        withHeader[3] = (byte) (length >> 24);
        for (int i = 4; i < 16; i++) {
            withHeader[i] = 0;
        }
        System.arraycopy(data, 0, withHeader, 16, data.length);
        return withHeader;
    }
}
