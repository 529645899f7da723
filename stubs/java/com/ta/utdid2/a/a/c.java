// Stand-in for the UT device id SDK (com.ta.utdid2.a.a): StringUtils.
package com.ta.utdid2.a.a;

/**
 * String checks.
 */
public final class c {
    private c() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
