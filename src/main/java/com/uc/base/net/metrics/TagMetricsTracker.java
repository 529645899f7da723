package com.uc.base.net.metrics;

import com.uc.base.net.util.UrlCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TagMetricsTracker extends MetricsCollector {
    HashMap metrics = new HashMap();
    private List listeners = new ArrayList();
    private String mTag;

    public TagMetricsTracker(String str) {
        this.mTag = str;
        // Forward updates to the shared stores enabled by the config flags
        int flags = MetricsConfig.getFlags();
        if ((flags & 2) > 0) {
            addListener(MetricsRouter.keyedStore);
        }
        if ((flags & 4) > 0) {
            addListener(MetricsRouter.mapStore);
        }
    }

    private void addListener(HttpConnectionMetricsListener httpConnectionMetricsListener) {
        if (httpConnectionMetricsListener != null) {
            this.listeners.add(httpConnectionMetricsListener);
        }
    }

    public final void reportIncrease(HttpConnectionMetricsType httpConnectionMetricsType) {
        increaseMetrics(null, httpConnectionMetricsType);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HttpConnectionMetricsListener httpConnectionMetricsListener = (HttpConnectionMetricsListener) it.next();
            if (httpConnectionMetricsListener != null) {
                httpConnectionMetricsListener.increaseMetrics(this.mTag, httpConnectionMetricsType);
            }
        }
    }

    public final void reportAdd(HttpConnectionMetricsType httpConnectionMetricsType, long j) {
        addMetrics(null, httpConnectionMetricsType, j);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HttpConnectionMetricsListener httpConnectionMetricsListener = (HttpConnectionMetricsListener) it.next();
            if (httpConnectionMetricsListener != null) {
                httpConnectionMetricsListener.addMetrics(this.mTag, httpConnectionMetricsType, j);
            }
        }
    }

    public final void reportSet(HttpConnectionMetricsType httpConnectionMetricsType, String str) {
        setMetrics(null, httpConnectionMetricsType, str);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HttpConnectionMetricsListener httpConnectionMetricsListener = (HttpConnectionMetricsListener) it.next();
            if (httpConnectionMetricsListener != null) {
                httpConnectionMetricsListener.setMetrics(this.mTag, httpConnectionMetricsType, str);
            }
        }
    }

    public final String getMetric(HttpConnectionMetricsType httpConnectionMetricsType) {
        return (String) this.metrics.get(httpConnectionMetricsType);
    }

    @Override
    public final String getMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType) {
        return getMetric(httpConnectionMetricsType);
    }

    @Override
    public final void clearMetrics(String str) {
        this.metrics.clear();
    }

    @Override
    public final void increaseMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType) {
        this.metrics.put(httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.metrics.get(httpConnectionMetricsType)) + 1));
    }

    @Override
    public final void addMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType, String str2) {
        this.metrics.put(httpConnectionMetricsType, String.valueOf(this.metrics.get(httpConnectionMetricsType) == null ? str2 : ((String) this.metrics.get(httpConnectionMetricsType)) + ", " + str2));
    }

    @Override
    public final void addMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType, long j) {
        this.metrics.put(httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.metrics.get(httpConnectionMetricsType)) + j));
    }

    @Override
    public final void setMetrics(String str, HttpConnectionMetricsType httpConnectionMetricsType, String str2) {
        this.metrics.put(httpConnectionMetricsType, str2);
    }
}
