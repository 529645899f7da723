package com.uc.base.net.metrics;

public interface IHttpConnectionMetrics {
    String getMetrics(int i, String str, HttpConnectionMetricsType httpConnectionMetricsType);

    void resetMetrics(int i, String str);
}
