/*
 * Decides how one preload item is fetched. An auto-play item with a play url goes straight to
 * preloadStatistic. Otherwise an item with preloading enabled goes to vpsPreloadManager to resolve
 * its page url, and the VideoPreloadTask it receives runs loadSource with the cached result once
 * the VPS step finishes. Subclasses must fill both public fields before use.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.basepreload;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.media.myvideo.preload.PreloadInfo;
import com.uc.infoflow.qiqu.business.media.myvideo.preload.VideoPreloader;
import com.uc.util.base.log.Log;

/**
 * 视频预加载管理器
 */
public class BasePreloadController {
    public BaseVpsPreloadManager vpsPreloadManager;
    public VideoPreloader preloadStatistic;

    public boolean preloadItem(PreloadInfo item) {
        boolean result;
        // Returns true whenever preloading is allowed and item is non-null, even if neither route
        // is taken.
        if (NetworkUtil.isPreloadAllowed() && item != null) {
            if (canPreloadSource(item)) {
                Log.d("VideoDev", "BaseSourcePreLoadManager : preloadVideo start load video : " + item.mTitle);
                loadSource(item, null);
            } else if (item.isPreloadEnabled) {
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

    public boolean canPreloadSource(PreloadInfo item) {
        boolean result = false;
        // Requires isAutoPlay and a non-empty videoUri; item must not be null, since its flag is
        // read first.
        if (item.isAutoPlay) {
            if (item != null && item.isAutoPlay && StringUtils.isNotEmpty(item.videoUri)) {
                result = true;
            }
        }
        return result;
    }

    public final boolean loadSource(PreloadInfo item, VideoSource videoSource) {
        // Items without auto play are dropped here too, so a VPS result for them never reaches
        // preloadStatistic; with no cached source a new one is built from the item, and the title
        // is always taken from the item.
        if (item != null && item.isAutoPlay) {
            if (videoSource == null) {
                videoSource = new VideoSource();
                videoSource.pageUrl = item.pageUrl;
                videoSource.setPlayUrl(item.videoUri);
                videoSource.mTitle = item.mTitle;
            }
            videoSource.mTitle = item.mTitle;
            this.preloadStatistic.preload(videoSource);
            return true;
        }
        return false;
    }
}
