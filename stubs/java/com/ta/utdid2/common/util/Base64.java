// Stand-in for the UT device id SDK (com.ta.utdid2.common.util): Base64 coding.
package com.ta.utdid2.common.util;

/**
 * Base64 over android.util.Base64; flags as there (0 default, 2 no wrap).
 */
public final class Base64 {
    private Base64() {
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    /** Throws IllegalArgumentException for text that is not Base64. */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
