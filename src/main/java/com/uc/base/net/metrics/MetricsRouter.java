/*
 * Answers metric queries by store type: 4 reads the shared map store, 2 the shared per-tag store,
 * and 1 the tracker passed in. Both shared stores are static, so every router and every tracker
 * sees the same two instances.
 */
package com.uc.base.net.metrics;

public final class MetricsRouter implements IHttpConnectionMetrics {
    static MetricsCollector mapStore = new MapMetricsStore();
    static MetricsCollector keyedStore = new KeyedMetricsStore();
    TagMetricsTracker tracker = null;

    public MetricsRouter(TagMetricsTracker tagMetricsTracker) {
        this.tracker = tagMetricsTracker;
    }

    @Override
    public final String getMetrics(int storeType, String tag, HttpConnectionMetricsType httpConnectionMetricsType) {
        if (storeType == 4) {
            // The map store ignores tags, so null is passed.
            return mapStore.getMetrics(null, httpConnectionMetricsType);
        }
        if (storeType == 2) {
            return keyedStore.getMetrics(tag, httpConnectionMetricsType);
        }
        if (storeType == 1) {
            return this.tracker.getMetric(httpConnectionMetricsType);
        }
        // Any other store type yields null here, and resetMetrics does nothing for it.
        return null;
    }

    @Override
    public final void resetMetrics(int storeType, String tag) {
        if (storeType == 4) {
            mapStore.clearMetrics(tag);
        } else if (storeType == 2) {
            keyedStore.clearMetrics(tag);
        } else if (storeType == 1) {
            this.tracker.metrics.clear();
        }
    }
}
