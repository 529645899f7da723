package com.uc.application.infoflow.model.network.base.impl;

import android.os.Looper;

import com.uc.application.infoflow.model.network.base.IHttpEventObserver;
import com.uc.application.infoflow.model.network.base.adapter.IHttpClientAsync;
import com.uc.application.infoflow.model.network.base.adapter.IHttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * HttpURLConnection
 */
public final class HttpClientAsyncImpl implements IHttpClientAsync {
    private final IHttpEventObserver observer;

    private HttpUrlRequest request;
    /**
     * Stays 0 until setSocketTimeout is called, and 0 means HttpURLConnection waits without a
     * connect timeout.
     */
    private int socketTimeout;

    public HttpClientAsyncImpl(IHttpEventObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void setConnectionTimeout(int timeout) {
        // not applied by this client
    }

    @Override
    public final void setSocketTimeout(int timeout) {
        // applied as the connect timeout of the next request
        this.socketTimeout = timeout;
    }

    @Override
    public final void setMetricsTAG(String metricsTAG) {
        // metrics are not supported by this client
    }

    @Override
    public final IHttpRequest getHttpRequest(String url) {
        // Each call replaces the stored request, and sendHttpRequest sends this stored one rather
        // than its argument.
        this.request = new HttpUrlRequest(url);
        this.request.connection.setConnectTimeout(this.socketTimeout);

        return this.request;
    }

    @Override
    public final void sendHttpRequest(IHttpRequest request) {
        InputStream in = null;
        ByteArrayOutputStream baos = null;

        HttpUrlRequest httpRequest = this.request;
        IHttpEventObserver observer = this.observer;

        /*
         * network requests must not run on the main thread
         */
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Checked before any I/O. Off the main thread the call blocks for the whole exchange,
            // and observer callbacks run on that same thread before it returns.
            throw new RuntimeException("Do not send a network request in main thread!");
        }

        try {
            // wait for connection return the response code
            httpRequest.connection.connect();
            // getResponseCode blocks until the status line has been read.
            int response = httpRequest.connection.getResponseCode();

            /**
             * If Response is HTTP_OK and fill the HTTPResponse.
             */
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpRequest.connection.getInputStream();
                // Only 200 reads a body. Any other code, including other 2xx codes, goes to
                // onHttpError with the reason phrase.
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }

                // The length passed equals the array length, for example 1536 for a body read as
                // 1024 + 512 bytes.
                observer.onHttpBodyReceived(baos.toByteArray(), baos.size());
            } else {
                in = httpRequest.connection.getErrorStream();
                observer.onHttpError(response, httpRequest.connection.getResponseMessage());
            }
        } catch (IOException e) {
            // A failed exchange (no connection, reset) is reported like an HTTP error, with -1
            // for the missing status code, so the request can retry and then fail.
            observer.onHttpError(-1, e.toString());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
            }
            if (httpRequest != null) {
                httpRequest.connection.disconnect();
            }
        }
    }
}
