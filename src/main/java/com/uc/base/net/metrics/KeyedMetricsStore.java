package com.uc.base.net.metrics;

import com.uc.base.net.util.TagMetricsTable;
import com.uc.base.net.util.UrlCodec;

import java.util.Map;

final class KeyedMetricsStore extends MetricsCollector {
    private final TagMetricsTable keyedMetrics = new TagMetricsTable();

    public KeyedMetricsStore() {
    }

    @Override
    public final void increaseMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType) {
        synchronized (this.keyedMetrics) {
            this.keyedMetrics.put(str, httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.keyedMetrics.get(str, httpConnectionMetricsType)) + 1));
        }
    }

    @Override
    public final void addMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType, String str2) {
        synchronized (this.keyedMetrics) {
            String str3 = (String) this.keyedMetrics.get(str, httpConnectionMetricsType);
            this.keyedMetrics.put(str, httpConnectionMetricsType, str3 == null ? str2 : str3 + ", " + str2);
        }
    }

    @Override
    public final void addMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType, long j) {
        synchronized (this.keyedMetrics) {
            this.keyedMetrics.put(str, httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.keyedMetrics.get(str, httpConnectionMetricsType)) + j));
        }
    }

    @Override
    public final void setMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType, String str2) {
        synchronized (this.keyedMetrics) {
            this.keyedMetrics.put(str, httpConnectionMetricsType, str2);
        }
    }

    @Override
    public final void clearMetrics(String str) {
        synchronized (this.keyedMetrics) {
            Map map = (Map) this.keyedMetrics.tagTables.get(str);
            if (map != null) {
                map.clear();
            }
        }
    }

    @Override
    public final String getMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType) {
        String str2;
        synchronized (this.keyedMetrics) {
            str2 = (String) this.keyedMetrics.get(str, httpConnectionMetricsType);
        }
        return str2;
    }
}
