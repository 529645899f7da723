/*
 * Receives the HTTP outcome of one FLV request. On both error and body, it first dequeues an FLV
 * request from FlvMediaPlayer. The error is then passed to VpsRequestHelper.reportFailure, and the
 * body goes to the owner's flvRequester for parsing. The other events are ignored.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps;

import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.vps.VpsRequestHelper;

final class FlvHttpListener implements IHttpEventListener {
    final FlvDataRequester owner;
    /**
     * The request this listener answers for, passed along with the reply or the error.
     */
    final RetryFlvRequestInfo requestInfo;

    FlvHttpListener(FlvDataRequester flvDataRequester, RetryFlvRequestInfo retryFlvRequestInfo) {
        this.owner = flvDataRequester;
        this.requestInfo = retryFlvRequestInfo;
    }

    @Override
    public final void onStatusMessage(String str, int i, String str2) {
    }

    @Override
    public final void onHeaderReceived(Headers headers) {
    }

    @Override
    public final void onRequestCancel() {
    }

    @Override
    public final boolean onRedirect(String str) {
        return false;
    }

    @Override
    public final void onError(int i, String str) {
        // Dequeueing comes first in both outcomes, before any failure handling or parsing.
        FlvMediaPlayer.getInstance().dequeue(VideoRequestInfo.RequestInfo.RequestType.FLV);
        VpsRequestHelper.reportFailure(this.requestInfo, i);
    }

    @Override
    public final void onBodyReceived(byte[] bArr, int i) {
        FlvMediaPlayer.getInstance().dequeue(VideoRequestInfo.RequestInfo.RequestType.FLV);
        this.owner.flvRequester.parseResponse(this.requestInfo, bArr, i);
    }

    @Override
    public final void onMetrics(IHttpConnectionMetrics iHttpConnectionMetrics) {
    }
}
