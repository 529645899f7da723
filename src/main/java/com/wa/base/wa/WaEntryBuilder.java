package com.wa.base.wa;

import com.wa.base.wa.cache.CacheValue;
import com.wa.base.wa.cache.CacheConfig;
import com.wa.base.wa.cache.UploadOptions;

import java.util.HashMap;

/**
 * Builds one stats event: its params (ev_ct, ev_ac, ...) and counters. The app reaches it under
 * several names (WaBodyBuilder, WaStatBuilder, StatBody, WaBody, WaEventBuilder, Settings2), each of which
 * is this class; the chained calls return the caller's own type.
 */
public class WaEntryBuilder<T extends WaEntryBuilder> {

    public UploadOptions cacheData;

    public WaEntryBuilder() {
        this.cacheData = new UploadOptions();
    }

    /**
     * A null key is ignored; a null value is stored.
     */
    public final WaEntryBuilder addParam(final String k, final String v) {
        if (k != null) {
            this.cacheData.getParams().put(k, v);
        }
        return this;
    }

    /**
     * A null map is ignored.
     */
    public final WaEntryBuilder addParams(final HashMap data) {
        if (null != data) {
            this.cacheData.getParams().putAll(data);
        }
        return this;
    }

    /**
     * Adds 1 to the "ev_vl" counter; the deprecated variant below does the same.
     */
    public final WaEntryBuilder incrementEventCount() {
        return this.addCounter("ev_vl", 1L, 1, false);
    }

    @Deprecated
    public final WaEntryBuilder incrementEventCountDeprecated() {
        return this.addCounter("ev_vl", 1L, 1, false);
    }

    /**
     * useStat is set for any non-null key, even when getStat returns null and nothing is stored.
     */
    public final WaEntryBuilder addCounter(final String key, final long value, final int result, final boolean flag) {
        if (null != key) {
            this.cacheData.useStat = true;
            final CacheConfig stat = this.cacheData.getStat();
            if (stat != null) {
                CacheConfig.putValue(stat, key, new CacheValue(value, result, flag));
            }
        }
        return this;
    }

    /**
     * Any param makes the entry non-empty; without params it is empty only when stat is null or
     * all five value maps are null or empty.
     */
    public final boolean isEmpty() {
        boolean empty = true;
        final UploadOptions cacheData = this.cacheData;
        if (cacheData.params == null || cacheData.params.isEmpty()) {
            if (cacheData.stat == null) {
                return empty;
            }
            final CacheConfig stat = cacheData.stat;
            empty = ((stat.sumValues == null || stat.sumValues.isEmpty()) && (stat.maxValues == null || stat.maxValues.isEmpty()) && (stat.minValues == null || stat.minValues.isEmpty()) && (stat.avgValues == null || stat.avgValues.isEmpty()) && (stat.lastValues == null || stat.lastValues.isEmpty()));
            return empty;
        }
        return false;
    }

    public final T put(final String k, final String v) {
        addParam(k, v);
        return (T) this;
    }

    public final T add(final String k, final String v) {
        return put(k, v);
    }

    public final T putAll(final HashMap data) {
        addParams(data);
        return (T) this;
    }

    /** Marks the entry as one occurrence of the event (the "ev_vl" counter). */
    public final T markEvent() {
        incrementEventCount();
        return (T) this;
    }

    public final T build() {
        return markEvent();
    }

    /** Counted into the aggregated event numbers (the "ev_vl" counter). */
    public final T markAggregated() {
        return markEvent();
    }

    public final T markAccumulated() {
        return markEvent();
    }

    /** A metric entry carries its params only, without the event counter. */
    public final T markMetric() {
        return (T) this;
    }
}
