// Stand-in for the UT device id SDK (com.ta.utdid2.common.util): the cipher of stored device ids.
package com.ta.utdid2.common.util;

/**
 * Like the app's own crypto stand-in, this cipher passes values through unchanged, so stored ids
 * stay plain.
 */
public final class CipherUtils {
    private CipherUtils() {
    }

    public static String encrypt(String key, String data) {
        return data;
    }

    public static String decrypt(String key, String data) {
        return data;
    }
}
