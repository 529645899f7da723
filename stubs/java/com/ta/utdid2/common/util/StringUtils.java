// Stand-in for the UT device id SDK (com.ta.utdid2.common.util): string helpers.
package com.ta.utdid2.common.util;

/**
 * String checks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
