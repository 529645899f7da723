/*
 * Collects the values of stats entries in five maps, lazily created and keyed by entry key. The
 * static add methods merge one value into one map, using the field names as they stand. bind
 * copies all maps under keys prefixed with the category and params. merge folds one set into
 * another and counts the keys that were new. toRecords flattens every entry into a record map.
 */
package com.wa.base.wa.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The aggregated values of stats entries by key: counters (sumValues), sums (maxValues), counts
 * (minValues), samples averaged (avgValues) and latest strings (lastValues). Entries of one
 * category merge into one pending set until the cache writes them out.
 */
public final class CacheConfig {
    public HashMap sumValues;
    public HashMap maxValues;
    public HashMap minValues;
    public HashMap avgValues;
    public HashMap lastValues;

    private static HashMap ensure(HashMap map) {
        return map == null ? new HashMap() : map;
    }

    /**
     * On the first use of a key the value is copied into a new CacheValue. Later values are folded
     * into that stored one by its add method.
     */
    public static void putValue(CacheConfig stat, String key, CacheValue value) {
        stat.sumValues = ensure(stat.sumValues);
        CacheValue old = (CacheValue) stat.sumValues.get(key);
        if (old == null) {
            stat.sumValues.put(key, new CacheValue(value.value, value.count, value.extra));
        } else {
            old.add(value);
        }
    }

    public static void addSumStat(CacheConfig stat, String key, Long value) {
        stat.maxValues = ensure(stat.maxValues);
        Long old = (Long) stat.maxValues.get(key);
        // value must not be null, since unboxing it would throw. For example, old 5 plus value 3
        // stores 8.
        stat.maxValues.put(key, Long.valueOf((old == null ? 0 : old.longValue()) + value.longValue()));
    }

    public static void addCountStat(CacheConfig stat, String key, Long value) {
        stat.minValues = ensure(stat.minValues);
        Long old = (Long) stat.minValues.get(key);
        // This works the same way as addSumStat but on minValues. A missing key starts from 0.
        stat.minValues.put(key, Long.valueOf((old == null ? 0 : old.longValue()) + value.longValue()));
    }

    /** Keeps the running average of the samples. */
    public static void addSampleStat(CacheConfig stat, String key, SampleStat value) {
        stat.avgValues = ensure(stat.avgValues);
        SampleStat old = (SampleStat) stat.avgValues.get(key);
        if (old == null) {
            stat.avgValues.put(key, new SampleStat(value.value, value.count));
        } else {
            int n = old.count + value.count;
            // The stored average is weighted by sample counts. With 10 over 2 samples and 4 over
            // 1, n is 3 and the value passed is (20 + 4) / 3 = 8. The check on n avoids dividing
            // by zero when both counts are 0.
            old.set(n, n == 0 ? 0 : (old.value * old.count + value.value * value.count) / n);
        }
    }

    public final boolean hasCacheValues() {
        return sumValues != null && !sumValues.isEmpty();
    }

    public final HashMap getCacheValues() {
        // Each getter creates and keeps its map when it is missing, so callers can put into the
        // result directly.
        return sumValues = ensure(sumValues);
    }

    public final boolean hasSumStats() {
        return maxValues != null && !maxValues.isEmpty();
    }

    public final HashMap getSumStats() {
        return maxValues = ensure(maxValues);
    }

    public final boolean hasCountStats() {
        return minValues != null && !minValues.isEmpty();
    }

    public final HashMap getCountStats() {
        return minValues = ensure(minValues);
    }

    public final boolean hasSampleStats() {
        return avgValues != null && !avgValues.isEmpty();
    }

    public final HashMap getSampleStats() {
        return avgValues = ensure(avgValues);
    }

    public final boolean hasStringStats() {
        return lastValues != null && !lastValues.isEmpty();
    }

    public final HashMap getStringStats() {
        return lastValues = ensure(lastValues);
    }

    /**
     * The order of this array fixes which slot bind reads from and writes to, and the order in
     * which toRecords emits entries.
     */
    private HashMap[] maps() {
        return new HashMap[]{sumValues, maxValues, minValues, avgValues, lastValues};
    }

    /** A copy whose keys carry the event's params and category, as the written lines name them. */
    public final CacheConfig bind(Map params, String categoryTag) {
        // With category "ad", params {a=1} and key "clk", the bound key becomes "`ct=ad`a=1`clk".
        // When there are several params they follow the map's iteration order.
        StringBuilder prefix = new StringBuilder("`ct=").append(categoryTag);
        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                prefix.append('`').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        prefix.append('`');
        CacheConfig bound = new CacheConfig();
        HashMap[] from = maps();
        HashMap[] to = new HashMap[from.length];
        for (int i = 0; i < from.length; i++) {
            if (from[i] != null) {
                to[i] = new HashMap();
                Iterator it = from[i].entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Only the keys are new. The value objects are shared with this set, so
                    // changing a bound CacheValue changes the source as well.
                    to[i].put(prefix + String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        }
        bound.sumValues = to[0];
        bound.maxValues = to[1];
        bound.minValues = to[2];
        bound.avgValues = to[3];
        bound.lastValues = to[4];
        return bound;
    }

    /** Adds the other's entries to this one; returns how many keys were new. */
    public final int merge(CacheConfig other) {
        int added = 0;
        if (other == null) {
            return 0;
        }
        if (other.sumValues != null) {
            for (Object o : other.sumValues.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // The key is checked before it is added. The getter creates the map, so the first
                // key of a missing map counts as new.
                added += getCacheValues().containsKey(entry.getKey()) ? 0 : 1;
                putValue(this, (String) entry.getKey(), (CacheValue) entry.getValue());
            }
        }
        if (other.maxValues != null) {
            for (Object o : other.maxValues.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                added += getSumStats().containsKey(entry.getKey()) ? 0 : 1;
                addSumStat(this, (String) entry.getKey(), (Long) entry.getValue());
            }
        }
        if (other.minValues != null) {
            for (Object o : other.minValues.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                added += getCountStats().containsKey(entry.getKey()) ? 0 : 1;
                addCountStat(this, (String) entry.getKey(), (Long) entry.getValue());
            }
        }
        if (other.avgValues != null) {
            for (Object o : other.avgValues.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                added += getSampleStats().containsKey(entry.getKey()) ? 0 : 1;
                addSampleStat(this, (String) entry.getKey(), (SampleStat) entry.getValue());
            }
        }
        if (other.lastValues != null) {
            for (Object o : other.lastValues.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                added += getStringStats().containsKey(entry.getKey()) ? 0 : 1;
                // String entries are not combined: the other set's value replaces the current one.
                getStringStats().put(entry.getKey(), entry.getValue());
            }
        }
        return added;
    }

    /** One record per entry: the base fields plus the entry's key and value. */
    public final ArrayList toRecords(Map base) {
        ArrayList records = new ArrayList();
        for (HashMap map : maps()) {
            if (map == null) {
                continue;
            }
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                HashMap record = base == null ? new HashMap() : new HashMap(base);
                // The value becomes text through its toString. The entry key overwrites any base
                // field of the same name.
                record.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                records.add(record);
            }
        }
        return records;
    }
}
