/*
 * Process-wide video preload controller. The Holder creates a single instance when it is first
 * accessed. That instance gives the base controller a VideoVpsPreloadManager and a VideoPreloader,
 * whose constructor initialises the player library. preloadItem asserts that it is on the UI
 * thread before delegating to the base logic.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.preload;

import com.uc.base.util.assistant.UCAssert;
import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.basepreload.BasePreloadController;

public final class VideoPreloadManager extends BasePreloadController {

    public static final class Holder {
        private static VideoPreloadManager instance = new VideoPreloadManager();

        public static VideoPreloadManager getInstance() {
            return instance;
        }
    }

    private VideoPreloadManager() {
        this.vpsPreloadManager = new VideoVpsPreloadManager();
        this.preloadStatistic = new VideoPreloader();
    }

    @Override
    public final boolean preloadItem(PreloadInfo preloadInfo) {
        UCAssert.mustInUiThread();
        return super.preloadItem(preloadInfo);
    }
}
