/*
 * Passes the network events of one sync request to its CloudSyncRequestCallback: errors and bodies
 * are forwarded, other events are ignored, and every redirect is answered with false. callback has
 * to be set before the request starts, as postAsync does.
 */
package com.uc.base.cloudsync;

import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.syncapi.main.CloudSyncRequestCallback;

final class SyncHttpListener implements IHttpEventListener {
    CloudSyncRequestCallback callback;

    public final void onError(int error, String info) {
        callback.onError(error, info);
    }

    public final void onHeaderReceived(Headers headers) {
    }

    public final void onMetrics(IHttpConnectionMetrics iHttpConnectionMetrics) {
    }

    public final boolean onRedirect(String redirectUrl) {
        return false;
    }

    public final void onBodyReceived(byte[] body, int i) {
        // When the buffer length differs from i, only the first i bytes are passed on; for
        // example, a 4096-byte buffer with i = 120 yields a 120-byte copy.
        if (body != null && body.length != i) {
            byte[] copy = new byte[i];
            System.arraycopy(body, 0, copy, 0, i);
            body = copy;
        }
        callback.onResponse(body);
    }

    public final void onStatusMessage(String url, int errCode, String info) {
    }

    public final void onRequestCancel() {
    }
}
