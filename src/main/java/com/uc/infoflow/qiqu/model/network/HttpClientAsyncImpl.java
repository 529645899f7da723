/*
 * Adapts a RequestTask to IHttpClientAsync and passes its network events on to one
 * IHttpEventObserver. getHttpRequest wraps the task's IRequest in an HttpRequestAdapter, and
 * sendHttpRequest unwraps that adapter to hand the IRequest back to the same task. Status, error,
 * header, body and cancel events go straight to the observer. Redirects are refused and metrics
 * are dropped. The timeout and metrics-tag setters forward to the task and belong before sending.
 */
package com.uc.infoflow.qiqu.model.network;

import android.os.Looper;

import com.uc.application.infoflow.model.network.base.IHttpEventObserver;
import com.uc.application.infoflow.model.network.base.adapter.IHttpClientAsync;
import com.uc.application.infoflow.model.network.base.adapter.IHttpRequest;
import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.RequestTask;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.base.util.assistant.UCAssert;

import java.util.HashMap;
import java.util.Map;

public final class HttpClientAsyncImpl implements IHttpClientAsync, IHttpEventListener {

    private IHttpEventObserver observer;
    private RequestTask client;

    public HttpClientAsyncImpl(IHttpEventObserver _observer) {
        observer = _observer;

        // Looper.myLooper() returns null on a thread that has not prepared a looper. After the
        // assertion call, that case falls back to the main looper, so the task always receives a
        // looper.
        Looper curLooper = Looper.myLooper();
        UCAssert.mustNotNull(curLooper);
        if (curLooper == null)
            curLooper = Looper.getMainLooper();

        client = new RequestTask(this, curLooper);
    }

    @Override
    public final void setConnectionTimeout(int connTimeout) {
        client.setConnectionTimeout(connTimeout);
    }

    @Override
    public final void setSocketTimeout(int soTimeout) {
        client.setSocketTimeout(soTimeout);
    }

    @Override
    public final void setMetricsTAG(String tag) {
        client.setMetricsTAG(tag);
    }

    @Override
    public final IHttpRequest getHttpRequest(String url) {
        return new HttpRequestAdapter(client.createRequest(url));
    }

    @Override
    public final void sendHttpRequest(IHttpRequest httpRequest) {
        // Only adapters made by getHttpRequest carry an IRequest to send. Any other IHttpRequest
        // implementation is silently dropped, and the observer hears nothing for it.
        if (httpRequest instanceof HttpRequestAdapter)
            client.sendRequest(((HttpRequestAdapter) httpRequest).request);
    }

    @Override
    public final void onStatusMessage(String url, int statusCode, String statusLine) {
        observer.onHttpStatusMessage(url, statusCode, statusLine);
    }

    @Override
    public final void onError(int error, String message) {
        observer.onHttpError(error, message);
    }

    @Override
    public final void onHeaderReceived(Headers headers) {
        // Headers are flattened into a map, so when a header name repeats, only its last value is
        // kept. A null Headers still delivers an empty map to the observer.
        Map<String, String> map = new HashMap<>();
        if (headers != null) {
            for (Headers.Header header : headers.getAllHeaders())
                map.put(header.name, header.value);
        }

        observer.onHttpHeaderReceived(map);
    }

    @Override
    public final void onBodyReceived(byte[] buffer, int length) {
        observer.onHttpBodyReceived(buffer, length);
    }

    @Override
    public final void onRequestCancel() {
        observer.onHttpRequestCancel();
    }

    @Override
    public final boolean onRedirect(String relocateURL) {
        // Every redirect gets the answer false from this listener.
        return false;
    }

    @Override
    public final void onMetrics(IHttpConnectionMetrics data) {
        // The Http connection metrics will be ignored here.
    }
}
