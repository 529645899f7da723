/*
 * Hashes text as UTF-8 bytes with MD5 and turns byte arrays into lower-case hex, two characters
 * per byte. Null input, a missing algorithm or an unsupported charset gives null.
 */
package com.uc.base.util.endecode;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public final class DigestUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private DigestUtils() {
    }

    /** Hex MD5 of the text's UTF-8 bytes. */
    public static String md5Hex(String text) {
        if (text == null) {
            return null;
        }
        try {
            return bufferToHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String encodeHexString(byte[] bytes) {
        return bufferToHex(bytes);
    }

    public static String bufferToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // The output is twice the input length; an empty array gives "".
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first and is masked, so negative bytes index 0 to 15: 0xAB
            // (-85) shifted by 4 is -6, and -6 & 0xF is 10, which is 'a'; the low nibble is 11,
            // which is 'b', giving "ab".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
