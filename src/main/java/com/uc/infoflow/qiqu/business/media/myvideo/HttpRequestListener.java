/*
 * Routes network events for one video request to static handlers on VideoRequestManager, passing
 * the request info captured at construction. Body bytes and errors also pass the owning manager.
 * Status messages, cancellation and metrics are ignored, and onRedirect always returns false.
 */
package com.uc.infoflow.qiqu.business.media.myvideo;

import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.base.util.smooth.TimeCal;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;

final class HttpRequestListener implements IHttpEventListener {
    final VideoRequestManager owner;
    final VideoRequestInfo.RequestInfo requestInfo;

    HttpRequestListener(VideoRequestManager owner, VideoRequestInfo.RequestInfo requestInfo) {
        this.owner = owner;
        this.requestInfo = requestInfo;
    }

    @Override
    public final void onBodyReceived(byte[] body, int length) {
        // Body handling is timed between start and stop calls under the same monitor key.
        TimeCal.startMonitor("c45");
        VideoRequestManager.onResponseBody(owner, requestInfo, body, length);
        TimeCal.stopMonitor("c45");
    }

    @Override
    public final void onError(int error, String description) {
        // Only the numeric error code is forwarded, and the description is dropped.
        VideoRequestManager.onRequestError(owner, requestInfo, error);
    }

    @Override
    public final void onHeaderReceived(Headers headers) {
        // The header contents are not passed on; the handler receives only the request info.
        VideoRequestManager.onResponseHeaders(requestInfo);
    }

    @Override
    public final void onStatusMessage(String message, int statusCode, String description) {
    }

    @Override
    public final void onRequestCancel() {
    }

    @Override
    public final boolean onRedirect(String redirectUrl) {
        return false;
    }

    @Override
    public final void onMetrics(IHttpConnectionMetrics metrics) {
    }
}
