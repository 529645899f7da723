/*
 * Holds the bit flags that choose which shared stores a new tracker feeds.
 */
package com.uc.base.net.metrics;

public final class MetricsConfig {
    private static int flags = 3;

    public static int getFlags() {
        return flags;
    }
}
