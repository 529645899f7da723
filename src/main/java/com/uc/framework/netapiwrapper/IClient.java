/*
 * Per-request HTTP client made by an IClientFactory. NetRequest sets only the URL, the method and
 * a non-empty body before send(), and results come back through the INetListener given to the
 * factory.
 */
package com.uc.framework.netapiwrapper;

/**
 * HTTP请求客户端
 */
public interface IClient {

    void setRequestUrl(String url);

    void setConnectionTimeout(int timeout);

    void setSocketTimeout(int timeout);

    void setMethod(String method);

    void setContentType(String contentType);

    void setAcceptEncoding(String encoding);

    void setMetricsTAG(String tag);

    void addHeader(String name, String value);

    void send();

    void setBodyProvider(byte[] body);
}
