/*
 * Sits between the VPS request helper and the caller's callback. Each result is first recorded in
 * the AudioPreloader. A success is then passed straight to the callback. A failure goes through
 * FlvDataRequester.retryOrFail, which either schedules another attempt or passes the failure on.
 * The stored ids and stats type are used only for error reporting.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps;

import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.AudioPreloader;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;
import com.uc.util.base.log.Log;

final class FlvCallbackWrapper implements VPSResponseCallback {
    final FlvDataRequester owner;
    final VPSResponseCallback callback;
    final int maxRetries;
    final String sourceId;
    final String sourceId2;
    final int statsType;

    FlvCallbackWrapper(FlvDataRequester owner, VPSResponseCallback callback, int maxRetries, String sourceId, String sourceId2, int statsType) {
        this.owner = owner;
        this.callback = callback;
        this.maxRetries = maxRetries;
        this.sourceId = sourceId;
        this.sourceId2 = sourceId2;
        this.statsType = statsType;
    }

    @Override
    public final void onFlvResponseSuccess(VideoRequestInfo.FlvRequestInfo flvRequestInfo, VideoSource videoSource) {
        AudioPreloader.InstanceHolder.getInstance().setPreloadResult(flvRequestInfo, videoSource, true);
        this.callback.onFlvResponseSuccess(flvRequestInfo, videoSource);
    }

    @Override
    public final void onFlvResponseFail(VideoRequestInfo.FlvRequestInfo flvRequestInfo, int errorCode) {
        Log.d("vpsdev", "onFlvResponseFail " + errorCode);
        AudioPreloader.InstanceHolder.getInstance().setPreloadResult(flvRequestInfo, null, false);
        // retryOrFail runs first and raises retryCount2 when it schedules a retry, so the check
        // below sees the new count. With maxRetries 2, a first failure moves the count from 0 to 1
        // and is reported. With maxRetries 0 the count stays 0 and nothing is reported.
        FlvDataRequester.retryOrFail(this.owner, flvRequestInfo, errorCode, this.maxRetries, this.callback);
        if ((flvRequestInfo instanceof RetryFlvRequestInfo) && ((RetryFlvRequestInfo) flvRequestInfo).retryCount2 > 0) {
            StatsReporter.getInstance().reportVpsError(3, errorCode, "", this.sourceId, this.sourceId2, flvRequestInfo, this.statsType);
        }
    }
}
