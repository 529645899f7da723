package com.wa.base.wa.component.stats;

import java.util.HashMap;

/**
 * The SDK's own counters (lines written, bytes uploaded) by key, read and reset when the upload
 * result is reported.
 */
public final class StatsReporter {
    public static final StatsReporter instance = new StatsReporter();

    private final HashMap mCounters = new HashMap();

    private StatsReporter() {
    }

    public final synchronized void addCount(String key, long delta) {
        Long old = (Long) mCounters.get(key);
        mCounters.put(key, Long.valueOf((old == null ? 0 : old.longValue()) + delta));
    }

    public final void addCounter(String key, long delta) {
        addCount(key, delta);
    }

    public final void record(String key, long delta) {
        addCount(key, delta);
    }

    public final synchronized long getCounter(String key) {
        Long value = (Long) mCounters.get(key);
        return value == null ? 0 : value.longValue();
    }

    /** The counters live in memory only; nothing is left to write. */
    public final void flush(boolean sync) {
    }
}
