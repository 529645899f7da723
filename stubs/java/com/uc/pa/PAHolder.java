// Stand-in for com.uc.pa.PAHolder (UC's performance-analysis library): holds the one PA monitor.
package com.uc.pa;

/**
 * Holder of the process's {@link PA}.
 */
public final class PAHolder {
    private static final PA INSTANCE = new PA();

    private PAHolder() {
    }

    public static PA getInstance() {
        return INSTANCE;
    }
}
