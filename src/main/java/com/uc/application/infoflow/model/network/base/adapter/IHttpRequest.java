package com.uc.application.infoflow.model.network.base.adapter;

/**
 * set the Http request
 */
public interface IHttpRequest {
    /**
     * Values for setHttpMethod. RequestSender forwards whatever getRequestMethod returns.
     */
    final String METHOD_GET  = "GET";
    final String METHOD_POST = "POST";

    /**
     * set the Http request method
     */
    void setHttpMethod(String method);

    /**
     * set the Http request Content-Type
     */
    void setHttpContentType(String contentType);

    /**
     * set the Http Accept encoding
     *
     * @param acceptEncoding
     */
    void setHttpAcceptEncoding(String acceptEncoding);

    /**
     * add a Http request header
     */
    void addHttpHeader(String name, String value);

    /**
     * set the request body
     */
    void setHttpBody(byte[] body);
}
