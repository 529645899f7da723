package com.uc.base.net.metrics;

import com.uc.base.net.util.UrlCodec;

import java.util.HashMap;

final class MapMetricsStore extends MetricsCollector {
    private final HashMap metricsMap = new HashMap();

    public MapMetricsStore() {
    }

    @Override
    public final void increaseMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType) {
        synchronized (this.metricsMap) {
            this.metricsMap.put(httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.metricsMap.get(httpConnectionMetricsType)) + 1));
        }
    }

    @Override
    public final void addMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType, String str2) {
        synchronized (this.metricsMap) {
            String existing = (String) this.metricsMap.get(httpConnectionMetricsType);
            this.metricsMap.put(httpConnectionMetricsType, existing == null ? str2 : existing + ", " + str2);
        }
    }

    @Override
    public final void addMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType, long j) {
        synchronized (this.metricsMap) {
            this.metricsMap.put(httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.metricsMap.get(httpConnectionMetricsType)) + j));
        }
    }

    @Override
    public final void setMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType, String str2) {
        synchronized (this.metricsMap) {
            this.metricsMap.put(httpConnectionMetricsType, str2);
        }
    }

    @Override
    public final void clearMetrics(String str) {
        synchronized (this.metricsMap) {
            this.metricsMap.clear();
        }
    }

    @Override
    public final String getMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType) {
        String str2;
        synchronized (this.metricsMap) {
            str2 = (String) this.metricsMap.get(httpConnectionMetricsType);
        }
        return str2;
    }
}
