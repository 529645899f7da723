/*
 * Lets code written against IHttpRequest configure a base-net IRequest. Each setter forwards to
 * the matching IRequest method under a different name, and HttpClientAsyncImpl creates these
 * wrappers and later reads the field back when sending.
 */
package com.uc.infoflow.qiqu.model.network;

import com.uc.application.infoflow.model.network.base.adapter.IHttpRequest;
import com.uc.base.net.IRequest;

/**
 * <p> IHttpRequest adapter that passes every call on to the wrapped IRequest. </p>
 */
public final class HttpRequestAdapter implements IHttpRequest {
    /**
     * Package-private so that HttpClientAsyncImpl.sendHttpRequest can take the wrapped request
     * back out and send it.
     */
    IRequest request;

    public HttpRequestAdapter(IRequest _request) {
        request = _request;
    }

    @Override
    public final void setHttpMethod(String method) {
        request.setMethod(method);
    }

    @Override
    public final void setHttpContentType(String contentType) {
        request.setContentType(contentType);
    }

    @Override
    public final void setHttpAcceptEncoding(String acceptEncoding) {
        request.setAcceptEncoding(acceptEncoding);
    }

    @Override
    public final void addHttpHeader(String key, String value) {
        request.addHeader(key, value);
    }

    @Override
    public final void setHttpBody(byte[] bytes) {
        request.setBodyProvider(bytes);
    }
}
