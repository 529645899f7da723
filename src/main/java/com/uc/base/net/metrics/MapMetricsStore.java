/*
 * Keeps one map from metric type to string value and ignores the tag argument everywhere, so
 * updates from all tags merge into a single value per type. Each read-modify-write happens while
 * holding the map's lock.
 */
package com.uc.base.net.metrics;

import com.uc.base.net.util.UrlCodec;

import java.util.HashMap;

final class MapMetricsStore extends MetricsCollector {
    private final HashMap metricsMap = new HashMap();

    public MapMetricsStore() {
    }

    @Override
    public final void increaseMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType) {
        synchronized (this.metricsMap) {
            // A counter stored as "4" becomes "5"; the stored string is parsed with
            // UrlCodec.toLong before the add.
            this.metricsMap.put(httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.metricsMap.get(httpConnectionMetricsType)) + 1));
        }
    }

    @Override
    public final void addMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, String value) {
        synchronized (this.metricsMap) {
            String existing = (String) this.metricsMap.get(httpConnectionMetricsType);
            // Joins text the same way as the keyed store: "a" then "b" yields "a, b".
            this.metricsMap.put(httpConnectionMetricsType, existing == null ? value : existing + ", " + value);
        }
    }

    @Override
    public final void addMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, long delta) {
        synchronized (this.metricsMap) {
            // A delta of -3 applied to "10" stores "7", so negative deltas subtract.
            this.metricsMap.put(httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.metricsMap.get(httpConnectionMetricsType)) + delta));
        }
    }

    @Override
    public final void setMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, String value) {
        synchronized (this.metricsMap) {
            this.metricsMap.put(httpConnectionMetricsType, value);
        }
    }

    @Override
    public final void clearMetrics(String tag) {
        synchronized (this.metricsMap) {
            // Drops every type at once, whatever tag is passed, because values are not kept per
            // tag.
            this.metricsMap.clear();
        }
    }

    @Override
    public final String getMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType) {
        String value;
        synchronized (this.metricsMap) {
            value = (String) this.metricsMap.get(httpConnectionMetricsType);
        }
        return value;
    }
}
