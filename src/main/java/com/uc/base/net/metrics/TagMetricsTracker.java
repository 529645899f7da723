/*
 * Records metrics for one connection tag in its own map and forwards each report to the shared
 * stores enabled in MetricsConfig. Callers use the report methods, and each one updates the local
 * map first with a null tag. It then passes the same update, carrying this tracker's tag, to every
 * listener. The local map is read back through getMetric, and MetricsRouter reads or clears it for
 * store type 1.
 */
package com.uc.base.net.metrics;

import com.uc.base.net.util.UrlCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TagMetricsTracker extends MetricsCollector {
    /**
     * Package-visible so MetricsRouter can clear it directly; unlike the shared stores, it is not
     * guarded by a lock.
     */
    HashMap metrics = new HashMap();
    private List listeners = new ArrayList();
    private String mTag;

    public TagMetricsTracker(String tag) {
        this.mTag = tag;
        // Forward updates to the shared stores enabled by the config flags
        int flags = MetricsConfig.getFlags();
        // With the default flags value 3, 3 & 2 is 2, so the per-tag store is added, while 3 & 4
        // is 0, so the map store is not.
        if ((flags & 2) > 0) {
            addListener(MetricsRouter.keyedStore);
        }
        if ((flags & 4) > 0) {
            addListener(MetricsRouter.mapStore);
        }
    }

    private void addListener(HttpConnectionMetricsListener httpConnectionMetricsListener) {
        // Null listeners are skipped here and again while iterating, so a null store reference
        // never receives updates.
        if (httpConnectionMetricsListener != null) {
            this.listeners.add(httpConnectionMetricsListener);
        }
    }

    public final void reportIncrease(HttpConnectionMetricsType httpConnectionMetricsType) {
        // The local map ignores the tag, so null is passed; listeners get mTag below, so the
        // per-tag store files the update under this tracker.
        increaseMetrics(null, httpConnectionMetricsType);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HttpConnectionMetricsListener httpConnectionMetricsListener = (HttpConnectionMetricsListener) it.next();
            if (httpConnectionMetricsListener != null) {
                httpConnectionMetricsListener.increaseMetrics(this.mTag, httpConnectionMetricsType);
            }
        }
    }

    public final void reportAdd(HttpConnectionMetricsType httpConnectionMetricsType, long delta) {
        addMetrics(null, httpConnectionMetricsType, delta);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HttpConnectionMetricsListener httpConnectionMetricsListener = (HttpConnectionMetricsListener) it.next();
            if (httpConnectionMetricsListener != null) {
                httpConnectionMetricsListener.addMetrics(this.mTag, httpConnectionMetricsType, delta);
            }
        }
    }

    public final void reportSet(HttpConnectionMetricsType httpConnectionMetricsType, String value) {
        setMetrics(null, httpConnectionMetricsType, value);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HttpConnectionMetricsListener httpConnectionMetricsListener = (HttpConnectionMetricsListener) it.next();
            if (httpConnectionMetricsListener != null) {
                httpConnectionMetricsListener.setMetrics(this.mTag, httpConnectionMetricsType, value);
            }
        }
    }

    public final String getMetric(HttpConnectionMetricsType httpConnectionMetricsType) {
        return (String) this.metrics.get(httpConnectionMetricsType);
    }

    @Override
    public final String getMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType) {
        return getMetric(httpConnectionMetricsType);
    }

    @Override
    public final void clearMetrics(String tag) {
        this.metrics.clear();
    }

    @Override
    public final void increaseMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType) {
        this.metrics.put(httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.metrics.get(httpConnectionMetricsType)) + 1));
    }

    @Override
    public final void addMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, String value) {
        // With no prior entry the value is stored as given, and otherwise it is appended after ",
        // "; a null value with no prior entry goes through String.valueOf and is stored as the
        // text "null".
        this.metrics.put(httpConnectionMetricsType, String.valueOf(this.metrics.get(httpConnectionMetricsType) == null ? value : ((String) this.metrics.get(httpConnectionMetricsType)) + ", " + value));
    }

    @Override
    public final void addMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, long delta) {
        // Example: a stored "100" with delta 50 becomes "150".
        this.metrics.put(httpConnectionMetricsType, String.valueOf(UrlCodec.toLong((String) this.metrics.get(httpConnectionMetricsType)) + delta));
    }

    @Override
    public final void setMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, String value) {
        this.metrics.put(httpConnectionMetricsType, value);
    }
}
