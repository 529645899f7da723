/*
 * Gives an uppercase hexadecimal MD5 digest of a byte array and the current Unix time in whole
 * seconds.
 */
package com.uc.application.infoflow.model.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TimeUtils {
    protected static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Returns null for null input or when MD5 is unavailable; otherwise 32 hex characters, two per
     * digest byte with the high nibble first, so byte 0xAB gives "AB".
     */
    public static String MD5(byte[] original) {
        String str = null;
        if (original != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(original);
                byte[] digest = messageDigest.digest();
                StringBuilder stringBuilder = new StringBuilder();
                for (byte b : digest) {
                    stringBuilder.append(hexDigits[(b & 240) >> 4]).append(hexDigits[b & 15]).append("");
                }
                str = stringBuilder.toString().toUpperCase();
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return str;
    }

    public static int currentTimeSeconds() {
        // Integer division drops the milliseconds.
        return (int) (System.currentTimeMillis() / 1000);
    }
}
