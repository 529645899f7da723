package com.uc.application.infoflow.model.network.base.adapter;

/**
 * http client async, provide some necessary http method.
 */
public interface IHttpClientAsync {
    /**
     * set the connection timeout, in ms units
     * @param timeout
     */
    void setConnectionTimeout(int timeout);

    /**
     * set the timeout for receiving data, in ms units
     * @param timeout
     */
    void setSocketTimeout(int timeout);

    /**
     * set metrics identification, as a statistics unique identifier
     * @param metrics
     */
    void setMetricsTAG(String metrics);

    /**
     * interface for getting a request interface, then you can set the request method, content-type and so on
     * @param urlString
     * @return
     */
    IHttpRequest getHttpRequest(String urlString);

    /**
     * send the http request
     * @param request
     */
    void sendHttpRequest(IHttpRequest request);
}
