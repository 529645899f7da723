package com.wa.base.wa.cache;

/**
 * One counter of a stats entry: its value, how many times it was added, and whether the value is
 * kept as the latest instead of summed.
 */
public final class CacheValue {
    public long value;
    public int count;
    public boolean extra;

    public CacheValue(long value, int count, boolean extra) {
        this.value = value;
        this.count = count;
        this.extra = extra;
    }

    /** Adds another occurrence: the latest value when extra is set, else the sum. */
    final void add(CacheValue other) {
        this.value = other.extra ? other.value : this.value + other.value;
        this.count += other.count;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
