package com.uc.channelsdk.base.net;

/**
 * One HTTP request of the SDK: its address, method (0 GET, 1 POST with body), timeouts and how
 * often HttpClient2 tries again after a failure.
 */
public final class HttpRequest2 {

    public final String url;
    public final int method;
    public String body;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public int retryCount;

    public HttpRequest2(String url, int method) {
        this.url = url;
        this.method = method;
    }
}
