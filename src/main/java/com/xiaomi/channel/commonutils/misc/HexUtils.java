/*
 * Converts bytes to uppercase hexadecimal text, two characters per byte.
 */
package com.xiaomi.channel.commonutils.misc;

public final class HexUtils {
    static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] data, int length) {
        StringBuilder stringBuilder = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            // Masking with 255 maps a negative byte into 0..255; -1 becomes 255, written as FF.
            int v = data[i + 0] & 255;
            stringBuilder.append(HEX_DIGITS[v >> 4]);
            stringBuilder.append(HEX_DIGITS[v & 15]);
        }
        return stringBuilder.toString();
    }
}
