/*
 * Deferred step for the VPS route. It runs either from the response callback or at once from
 * preload when the url was already requested, and passes the cached source to loadSource; when
 * that source is null, loadSource builds one from the item.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.basepreload;

import com.uc.infoflow.qiqu.business.media.myvideo.preload.PreloadInfo;
import com.uc.util.base.log.Log;

final class VideoPreloadTask implements Runnable {
    final BasePreloadController controller;
    final PreloadInfo item;

    VideoPreloadTask(BasePreloadController basePreloadController, PreloadInfo item) {
        this.controller = basePreloadController;
        this.item = item;
    }

    @Override
    public final void run() {
        Log.d("VideoDev", "BaseSourcePreLoadManager : preloadVideo start load video : " + this.item.mTitle);
        this.controller.loadSource(this.item, this.controller.vpsPreloadManager.getCachedSource(this.item.pageUrl));
    }
}
