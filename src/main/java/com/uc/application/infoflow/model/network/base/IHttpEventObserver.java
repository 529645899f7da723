package com.uc.application.infoflow.model.network.base;

import java.util.Map;

/**
 * Callbacks from the transport for one HTTP exchange; RequestSender implements this to drive an
 * InfoFlowRequest.
 */
public interface IHttpEventObserver {
    /**
     * Reports the response status line.
     */
    void onHttpStatusMessage(String protocol, int statusCode, String statusMessage);

    /**
     * HttpClientAsyncImpl passes the whole body array, and dataLength equals its length.
     */
    void onHttpBodyReceived(byte[] body, int dataLength);

    /**
     * errorId is the HTTP status code when HttpClientAsyncImpl receives a response other than 200,
     * and -1 when the exchange itself fails.
     */
    void onHttpError(int errorId, String errorMsg);

    /**
     * HttpHeader Map<String, String>
     */
    void onHttpHeaderReceived(Map httpHeader);

    void onHttpRequestCancel();
}
