/*
 * Reads or clears metrics for a tag in a store chosen by an integer store type.
 */
package com.uc.base.net.metrics;

public interface IHttpConnectionMetrics {
    String getMetrics(int storeType, String tag, HttpConnectionMetricsType httpConnectionMetricsType);

    void resetMetrics(int storeType, String tag);
}
