/*
 * Metric store base: a listener that can also be read by tag and type and cleared per tag.
 */
package com.uc.base.net.metrics;

abstract class MetricsCollector implements HttpConnectionMetricsListener {
    public abstract String getMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType);

    public abstract void clearMetrics(String tag);
}
