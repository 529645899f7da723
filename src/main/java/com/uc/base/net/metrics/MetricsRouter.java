package com.uc.base.net.metrics;

public final class MetricsRouter implements IHttpConnectionMetrics {
    static MetricsCollector mapStore = new MapMetricsStore();
    static MetricsCollector keyedStore = new KeyedMetricsStore();
    TagMetricsTracker tracker = null;

    public MetricsRouter(TagMetricsTracker tagMetricsTracker) {
        this.tracker = tagMetricsTracker;
    }

    @Override
    public final String getMetrics(int i, String str, HttpConnectionMetricsType httpConnectionMetricsType) {
        if (i == 4) {
            return mapStore.getMetrics(null, httpConnectionMetricsType);
        }
        if (i == 2) {
            return keyedStore.getMetrics(str, httpConnectionMetricsType);
        }
        if (i == 1) {
            return this.tracker.getMetric(httpConnectionMetricsType);
        }
        return null;
    }

    @Override
    public final void resetMetrics(int i, String str) {
        if (i == 4) {
            mapStore.clearMetrics(str);
        } else if (i == 2) {
            keyedStore.clearMetrics(str);
        } else if (i == 1) {
            this.tracker.metrics.clear();
        }
    }
}
