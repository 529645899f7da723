// Stand-in for the UT device id SDK (com.ta.utdid2.a.a): the freshness check of a kept aid.
package com.ta.utdid2.a.a;

/**
 * An aid stays fresh for a day after it was got.
 */
public final class d {
    private static final long FRESH_MILLIS = 24L * 3600 * 1000;

    private d() {
    }

    /** Whether the aid got at the given time (milliseconds, as text) is still fresh. */
    public static boolean aY(String gotAt) {
        if (gotAt == null || gotAt.length() == 0) {
            return false;
        }
        try {
            long age = System.currentTimeMillis() - Long.parseLong(gotAt);
            return age >= 0 && age < FRESH_MILLIS;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
