package com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.basepreload;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.media.myvideo.preload.PreloadItem;
import com.uc.infoflow.qiqu.business.media.myvideo.preload.SourcePreloader;
import com.uc.util.base.log.Log;

/**
 * 视频预加载管理器
 */
public class BasePreloadController {
    public BaseVpsPreloadManager vpsPreloadManager;
    public SourcePreloader preloadStatistic;

    /**
     * Returns true whenever the network allows it and the item is non-null, even if neither route
     * runs because both flags are off.
     */
    public boolean preloadItem(PreloadItem item) {
        boolean result;
        if (NetworkUtil.isPreloadAllowed() && item != null) {
            // A direct source preload is preferred over VPS when a play url is available.
            if (canPreloadSource(item)) {
                Log.d("VideoDev", "BaseSourcePreLoadManager : preloadVideo start load video : " + item.mTitle);
                loadSource(item, null);
            } else if (item.vpsPreloadEnabled) {
                Log.d("VideoDev", "BaseSourcePreLoadManager : preloadVideo start load vps : " + item.mTitle);
                BaseVpsPreloadManager baseVpsPreloadManager = this.vpsPreloadManager;
                String pageUrl = item.pageUrl;
                String umsId = item.umsId;
                baseVpsPreloadManager.preload(pageUrl, umsId, new VideoPreloadTask(this, item));
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public boolean canPreloadSource(PreloadItem item) {
        boolean result = false;
        // item is dereferenced before its null check, so a null item throws here.
        if (item.sourcePreloadEnabled) {
            if (item != null && item.sourcePreloadEnabled && StringUtils.isNotEmpty(item.playUrl)) {
                result = true;
            }
        }
        return result;
    }

    public final boolean loadSource(PreloadItem item, VideoSource videoSource) {
        // Does nothing unless source preloading is enabled for the item, even when reached from
        // the VPS callback.
        if (item != null && item.sourcePreloadEnabled) {
            if (videoSource == null) {
                videoSource = new VideoSource();
                videoSource.pageUrl = item.pageUrl;
                videoSource.setPlayUrl(item.playUrl);
                videoSource.mTitle = item.mTitle;
            }
            // The title is reapplied, so a cached VPS source takes the item's title.
            videoSource.mTitle = item.mTitle;
            this.preloadStatistic.preload(videoSource);
            return true;
        }
        return false;
    }
}
