/*
 * Sends one InfoFlowRequest and routes the HTTP client's callbacks back to it. send builds a
 * sender for each valid request, and doSend sets up a fresh client and request, marks the request
 * STARTED and sends it. Each outcome callback hands the result to the request. The request either
 * completes, and finish removes it from the queue's pendingRequests, or throws
 * ShouldRetryException, and doSend runs again from inside the callback. A retry therefore nests
 * inside the first sendHttpRequest call when the client calls back synchronously.
 */
package com.uc.application.infoflow.model.network.framework;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.base.ClientFactory;
import com.uc.application.infoflow.model.network.base.IHttpEventObserver;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.base.adapter.IHttpClientAsync;
import com.uc.application.infoflow.model.network.base.adapter.IHttpRequest;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.NetworkUtil;

import java.util.Map;

/**
 * network request sending engine
 */
public final class RequestSender implements IHttpEventObserver {

    private InfoFlowRequest request;
    /**
     * Static, so setGzipEnabled changes the Content-Encoding of every later send from any sender.
     */
    private static boolean gzipEnabled = true;

    /**
     * Constructor of network request sending engine
     */
    private RequestSender(InfoFlowRequest request) {
        this.request = request;
        this.request.setState(InfoFlowRequest.State.INIT);
    }

    /**
     * send request
     * @param request
     * returns true if the request was sent, or returns false
     */
    public static boolean send(InfoFlowRequest request) {
        boolean processed = false;
        // Invalid requests are never sent and make send return false; no state is set on them.
        if (request.isRequestValid()) {
            RequestSender sender = new RequestSender(request);
            processed = sender.doSend();
        }
        return processed;
    }

    /**
     * send request
     */
    private boolean doSend() {
        IHttpClientAsync httpClient = null;
        IHttpRequest httpRequest = null;
        NetworkConfig config = NetworkConfig.AppRuntime.getInstance();
        // A factory already placed on the shared config takes precedence; the default is installed
        // once and then reused.
        if (config.clientFactory == null) {
            config.clientFactory = new ClientFactory(config);
        }
        httpClient = config.clientFactory.createHttpClientAsync(this);
        // tag used for metrics
        httpClient.setMetricsTAG("Infoflow");
        //According to whether the network is WiFi, set the timeout
        if (NetworkUtil.isWifi()) {
            // Wi-Fi gets 10000 ms and other networks 15000 ms; HttpClientAsyncImpl ignores the
            // connection timeout and uses the socket value as its connect timeout.
            httpClient.setConnectionTimeout(10000);
            httpClient.setSocketTimeout(10000);
        } else {
            httpClient.setConnectionTimeout(15000);
            httpClient.setSocketTimeout(15000);
        }

        String urlString = request.getFinalRequestUrl();

        // An empty URL returns before the state becomes STARTED, so send returns false, and on a
        // retry retryOrFinish finishes the request.
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }

        httpRequest = httpClient.getHttpRequest(urlString);
        httpRequest.setHttpMethod(request.getRequestMethod());
        new StringBuilder().append("Request Method: ").append(request.getRequestMethod());
        httpRequest.setHttpContentType("application/json");
        httpRequest.setHttpAcceptEncoding("gzip");

        final byte[] requestBody = request.getHttpRequestBody();
        if (requestBody != null && requestBody.length > 0) {
            if (gzipEnabled) {
                // Headers are set before setHttpBody because writing the body connects the
                // request.
                httpRequest.addHttpHeader("Content-Encoding", "gzip,wsg");
            } else {
                httpRequest.addHttpHeader("Content-Encoding", "gzip");
            }
            httpRequest.setHttpBody(requestBody);
            new StringBuilder().append("Request Body: ").append(new String(requestBody));
        }

        // Marked started before sending: with HttpClientAsyncImpl the observer callbacks,
        // including finish(), have already run by the time sendHttpRequest returns.
        request.setState(InfoFlowRequest.State.STARTED);
        // send the request, and receive the response data
        httpClient.sendHttpRequest(httpRequest);
        return true;
    }

    /**
     * retry or finish
     */
    private void retryOrFinish() {
        // When doSend succeeds, the nested send's callbacks call finish, so finish runs here only
        // when nothing was sent.
        if (!doSend()) {
            finish();
        }
    }

    /**
     * finished request
     */
    private void finish() {
        request.setState(InfoFlowRequest.State.COMPLETE);
        final NetworkRequestQueue queue = NetworkRequestQueue.getInstance();
        InfoFlowRequest request1 = request;
        new StringBuilder("finish : ").append(request1);
        // Removal from pendingRequests happens while holding the lock on
        // NetworkRequestQueue.instance.
        synchronized (NetworkRequestQueue.instance) {
            queue.pendingRequests.remove(request1);
        }
    }

    @Override
    public final void onHttpStatusMessage(String protocol, int statusCode, String statusMessage) {
        new StringBuilder().append("onStatusMessage protocol: ").append(protocol)
                .append(" statusCode: ").append(statusCode)
                .append(" statusMessage: ").append(statusMessage);
    }

    @Override
    public final void onHttpError(int errorId, String errorMsg) {
        new StringBuilder().append("Http Error: errorId ").append(errorId)
                .append(" errorMsg ").append(errorMsg);
        try {
            NetworkError error = new NetworkError();
            error.errorCode = errorId;
            error.message = errorMsg;
            error.fromCache = true;
            // If request.onHttpError returns, the request has handled the error and is finished; a
            // ShouldRetryException sends it again instead.
            request.onHttpError(error);
            finish();
        } catch (RetryPolicy.ShouldRetryException e) {
            retryOrFinish();
        }
    }

    @Override
    public final void onHttpHeaderReceived(Map httpHeader) {
        //httpHeader Map<String, String>
        if (httpHeader != null) {
            for (Object entry : httpHeader.entrySet()) {
                Map.Entry<String, String> elem = (Map.Entry<String, String>) entry;
                new StringBuilder().append("Name: ").append(elem.getKey())
                        .append(" Value: ").append(elem.getValue());
            }
        }
    }

    @Override
    public final void onHttpBodyReceived(byte[] body, int dataLength) {
        try {
            // dataLength becomes BaseRequest2's status argument, which it uses as the number of
            // bytes to decode.
            request.onHttpSuccess(body, dataLength);
            finish();
        } catch (RetryPolicy.ShouldRetryException e) {
            retryOrFinish();
        }
    }

    @Override
    public final void onHttpRequestCancel() {
        // Cancellation completes the request without telling the request or its listener.
        finish();
    }

    public static void setGzipEnabled(boolean enabled) {
        gzipEnabled = enabled;
    }
}
