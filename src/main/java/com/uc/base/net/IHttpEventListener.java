package com.uc.base.net;

import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;

/**
 * Receives the events of an asynchronous request on the looper it was sent with: status, headers,
 * the body, redirects, metrics, cancel and errors (negative error codes).
 */
public interface IHttpEventListener {
    void onStatusMessage(String protocolVersion, int statusCode, String reasonPhrase);

    void onHeaderReceived(Headers headers);

    void onBodyReceived(byte[] data, int length);

    /** Returns true when the listener handles the redirect itself; false lets the stack follow it. */
    boolean onRedirect(String location);

    void onRequestCancel();

    void onMetrics(IHttpConnectionMetrics metrics);

    void onError(int errorCode, String message);
}
