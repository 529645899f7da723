/*
 * Receives metric updates keyed by a tag and a metric type: numeric additions, one-step
 * increments, appended text values and outright replacements.
 */
package com.uc.base.net.metrics;

interface HttpConnectionMetricsListener {
    void addMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, long delta);

    void addMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, String value);

    void increaseMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType);

    void setMetrics(String tag, HttpConnectionMetricsType httpConnectionMetricsType, String value);
}
