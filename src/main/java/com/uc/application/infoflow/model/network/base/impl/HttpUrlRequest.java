/*
 * Wraps one HttpURLConnection so callers can set the method, headers and body through IHttpRequest
 * before HttpClientAsyncImpl connects it. The constructor opens the connection but does not
 * connect it; setHttpBody writes the body at once, so every header must be set before it.
 */
package com.uc.application.infoflow.model.network.base.impl;

import com.uc.application.infoflow.model.network.base.adapter.IHttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * IHttpRequest backed by HttpURLConnection
 */
public final class HttpUrlRequest implements IHttpRequest {
    /**
     * Package-private so HttpClientAsyncImpl can set its timeout, connect, read the response and
     * disconnect.
     */
    HttpURLConnection connection;

    public HttpUrlRequest(String url) {
        try {
            // When URL parsing or opening throws, the exception is dropped and connection stays
            // null.
            this.connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
    }

    @Override
    public final void setHttpMethod(String method) {
        try {
            this.connection.setRequestMethod(method);
        } catch (ProtocolException e) {
        }
    }

    @Override
    public final void setHttpContentType(String contentType) {
        this.connection.setRequestProperty("Content-Type", contentType);
    }

    @Override
    public final void setHttpAcceptEncoding(String acceptEncoding) {
        this.connection.setRequestProperty("Content-Encoding", acceptEncoding);
    }

    @Override
    public final void addHttpHeader(String name, String value) {
        // setRequestProperty replaces any earlier value under the same name, so the last call for
        // a name wins.
        this.connection.setRequestProperty(name, value);
    }

    @Override
    public final void setHttpBody(byte[] body) {
        OutputStream outputStream = null;
        try {
            // Without doOutput getOutputStream refuses (ProtocolException) and the body is lost.
            this.connection.setDoOutput(true);
            // Getting the output stream connects the request; HttpURLConnection rejects header
            // changes after this point.
            outputStream = this.connection.getOutputStream();
            outputStream.write(body);
        } catch (IOException e) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
