// Stand-in for com.uc.pa.PaMonitor (UC's performance-analysis library): measures the time between
// a start and an end mark per type.
package com.uc.pa;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named spans.
 */
public final class PaMonitor {
    private static final PaMonitor INSTANCE = new PaMonitor();
    private final Map<String, Long> mStarts = new HashMap<String, Long>();

    private PaMonitor() {
    }

    public static PaMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void startCalTime(String type) {
        mStarts.put(type, SystemClock.uptimeMillis());
    }

    /** Milliseconds since the start mark of the type, or -1 without one. */
    public synchronized long endCalTime(String type) {
        Long start = mStarts.remove(type);
        return start == null ? -1 : SystemClock.uptimeMillis() - start;
    }
}
