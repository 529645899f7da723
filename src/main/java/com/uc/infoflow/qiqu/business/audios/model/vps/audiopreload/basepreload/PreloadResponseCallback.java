/*
 * Receives VPS responses for a BaseVpsPreloadManager, calling its hook first and then updating its
 * cache. On success only requests that carry PRELOAD_FLAG for a tracked url are stored, and the
 * entry's finishCallback runs afterwards. On failure any tracked url is marked failed and the
 * callback does not run.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.basepreload;

import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.FlvRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;

final class PreloadResponseCallback implements VPSResponseCallback {
    final BaseVpsPreloadManager manager;

    PreloadResponseCallback(BaseVpsPreloadManager baseVpsPreloadManager) {
        this.manager = baseVpsPreloadManager;
    }

    @Override
    public final void onFlvResponseSuccess(FlvRequestInfo flvRequestInfo, VideoSource videoSource) {
        boolean isPreloadRequest = true;
        this.manager.onSourceReady(flvRequestInfo, videoSource);
        if ((flvRequestInfo.requestFlags & FlvRequestInfo.PRELOAD_FLAG) == 0) {
            isPreloadRequest = false;
        }
        if (isPreloadRequest && flvRequestInfo.url != null && this.manager.entries.containsKey(flvRequestInfo.url)) {
            BaseVpsPreloadManager.PreloadEntry preloadEntry = (BaseVpsPreloadManager.PreloadEntry) this.manager.entries.get(flvRequestInfo.url);
            // The state must be FINISH before finishCallback runs, because VideoPreloadTask reads
            // the source back through getCachedSource, which ignores unfinished entries.
            this.manager.updatePreloadState(flvRequestInfo, videoSource, true);
            if (preloadEntry.finishCallback != null) {
                preloadEntry.finishCallback.run();
            }
        }
    }

    @Override
    public final void onFlvResponseFail(FlvRequestInfo flvRequestInfo, int i) {
        this.manager.onPreloadFailed(flvRequestInfo, i);
        if (flvRequestInfo.url != null && this.manager.entries.containsKey(flvRequestInfo.url)) {
            this.manager.updatePreloadState(flvRequestInfo, null, false);
        }
    }
}
