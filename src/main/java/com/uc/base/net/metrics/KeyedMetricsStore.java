/*
 * Keeps metrics per tag and per type in a TagMetricsTable, storing every value as a string. Each
 * update reads the current value and writes the new one while holding a single lock on the table,
 * so concurrent updates to the same entry are not lost. Numbers are parsed with UrlCodec.toLong
 * before adding, and text values are joined with a comma separator.
 */
package com.uc.base.net.metrics;

import com.uc.base.net.util.TagMetricsTable;
import com.uc.base.net.util.UrlCodec;

import java.util.Map;

final class KeyedMetricsStore extends MetricsCollector {
    private final TagMetricsTable keyedMetrics = new TagMetricsTable();

    public KeyedMetricsStore() {
    }

    @Override
    public final void increaseMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType) {
        synchronized (this.keyedMetrics) {
            this.keyedMetrics.put(tag, httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.keyedMetrics.get(tag, httpConnectionMetricsType)) + 1));
        }
    }

    @Override
    public final void addMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, String value) {
        synchronized (this.keyedMetrics) {
            String existing = (String) this.keyedMetrics.get(tag, httpConnectionMetricsType);
            // Text values accumulate rather than replace: an existing "a" plus value "b" becomes
            // "a, b"; with no prior entry the value is stored as given.
            this.keyedMetrics.put(tag, httpConnectionMetricsType, existing == null ? value : existing + ", " + value);
        }
    }

    @Override
    public final void addMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, long delta) {
        synchronized (this.keyedMetrics) {
            this.keyedMetrics.put(tag, httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.keyedMetrics.get(tag, httpConnectionMetricsType)) + delta));
        }
    }

    @Override
    public final void setMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, String value) {
        synchronized (this.keyedMetrics) {
            this.keyedMetrics.put(tag, httpConnectionMetricsType, value);
        }
    }

    @Override
    public final void clearMetrics(String tag) {
        synchronized (this.keyedMetrics) {
            // Reaches into the table's per-tag map so that clearing one tag leaves the other tags
            // intact; an unknown tag does nothing.
            Map map = (Map) this.keyedMetrics.tagTables.get(tag);
            if (map != null) {
                map.clear();
            }
        }
    }

    @Override
    public final String getMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType) {
        String value;
        synchronized (this.keyedMetrics) {
            value = (String) this.keyedMetrics.get(tag, httpConnectionMetricsType);
        }
        return value;
    }
}
