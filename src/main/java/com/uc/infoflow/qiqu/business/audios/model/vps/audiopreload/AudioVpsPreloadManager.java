/*
 * Audio variant of the VPS preload manager: it sends the actual request through FlvDataRequester
 * and adds stats reports around the base hooks. requestVps passes the page url and umsId together
 * with the shared vpsCallback. Responses therefore reach PreloadResponseCallback, which calls
 * onSourceReady or onPreloadFailed before it updates the cache.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload;

import com.uc.infoflow.qiqu.business.audios.model.vps.RetryFlvRequestInfo;
import com.uc.infoflow.qiqu.business.audios.model.vps.FlvDataRequester;
import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.basepreload.BaseVpsPreloadManager;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoPlayerInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.FlvRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;

import java.util.HashMap;

/**
 * 音频的VPS预加载管理器
 */
public final class AudioVpsPreloadManager extends BaseVpsPreloadManager {
    private FlvDataRequester vpsRequester = new FlvDataRequester();

    @Override
    public final void requestVps(VideoPlayerInfo videoPlayerInfo, VPSResponseCallback vPSResponseCallback, String str, HashMap hashMap, int i) {
        super.requestVps(videoPlayerInfo, vPSResponseCallback, str, hashMap, i);
        // A report is made only when requestFlv returns true; the three reports here differ in
        // their first argument (0 after sending, 1 on success, 2 on failure) and all pass 3 last.
        if (videoPlayerInfo != null && this.vpsRequester.requestFlv(videoPlayerInfo.pageUrl, str, this.vpsCallback, 3, FlvRequestInfo.PRELOAD_FLAG)) {
            StatsReporter.getInstance();
            StatsReporter.reportVpsError(0, 0, "", videoPlayerInfo.pageUrl, str, null, 3);
        }
    }

    @Override
    public final void onSourceReady(FlvRequestInfo flvRequestInfo, VideoSource videoSource) {
        super.onSourceReady(flvRequestInfo, videoSource);
        if (videoSource != null) {
            StatsReporter.getInstance();
            StatsReporter.reportVpsError(1, 0, "", flvRequestInfo.url, flvRequestInfo.playUrl, flvRequestInfo, 3);
        }
    }

    @Override
    public final void onPreloadFailed(FlvRequestInfo flvRequestInfo, int i) {
        super.onPreloadFailed(flvRequestInfo, i);
        // Failures are reported only for RetryFlvRequestInfo requests, and the error code i is
        // passed with them.
        if (flvRequestInfo instanceof RetryFlvRequestInfo) {
            StatsReporter.getInstance();
            StatsReporter.reportVpsError(2, i, "", flvRequestInfo.url, flvRequestInfo.playUrl, flvRequestInfo, 3);
        }
    }
}
