/*
 * Turns a list of audio tracks into preload requests and gives access to the cached VPS results.
 * InstanceHolder holds one shared instance. The constructor puts AudioVpsPreloadManager and
 * AudioPreloadStatistic into the fields of BasePreloadController and registers PlayStatistic with
 * Statistic. preloadTracks builds a PreloadInfo for each track and hands it to preloadItem.
 * preloadItem either preloads the play url directly or asks the VPS manager to resolve the page
 * url. Results are stored through setPreloadResult or the manager's callback and are read back
 * with getVideoSource.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload;

import com.uc.apollo.Statistic;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.basepreload.BasePreloadController;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.FlvRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.media.myvideo.preload.PreloadInfo;
import com.wa.base.wa.Settings2;
import com.wa.base.wa.WaEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 音频的预加载管理
 */
public final class AudioPreloader extends BasePreloadController {
    private PlayStatistic statistics;
    
    public static final class InstanceHolder {
        private static AudioPreloader instance = new AudioPreloader();
        
        public static AudioPreloader getInstance() {
            return instance;
        }
    }
    
    /**
     * Both preload fields must be set before any preloadItem call, because BasePreloadController
     * uses them without null checks; each construction passes its own PlayStatistic to
     * Statistic.setVideoStatistic.
     */
    public AudioPreloader(){
        this.statistics = new PlayStatistic();
        this.vpsPreloadManager = new AudioVpsPreloadManager();
        this.preloadStatistic = new AudioPreloadStatistic();
        Statistic.setVideoStatistic(this.statistics);
    }
    
    /**
     * 取得预加载结果
     * @param str 页面地址
     * @return 预加载完成时返回视频资源，否则返回null
     */
    public final VideoSource getVideoSource(String str) {
        // A source comes back only for entries in FINISH state; a failed entry gives null, and
        // expiry is not checked on this path.
        return this.vpsPreloadManager.getCachedSource(str);
    }
    
    /**
     * 预加载结果回调设置到缓存
     * @param requestInfo 请求信息
     * @param videoSource 视频资源信息
     * @param preloadResult 预加载结果
     */
    public final void setPreloadResult(FlvRequestInfo requestInfo, VideoSource videoSource, boolean preloadResult) {
        this.vpsPreloadManager.updatePreloadState(requestInfo, videoSource, preloadResult);
    }
    
    /**
     * Returns false when the list is null or empty or the network does not allow preloading, and
     * true otherwise even if every element is null; elements must be AudioTrack or the loop cast
     * throws.
     */
    public final boolean preloadTracks(List list) {
        boolean result;
        if (list != null && list.size() > 0 && NetworkUtil.isPreloadAllowed()) {
            for (AudioTrack audioTrack : (List<AudioTrack>) list) {
                if (audioTrack != null) {
                    PreloadInfo item = new PreloadInfo();
                    item.umsId = audioTrack.getUmsId();
                    item.mTitle = audioTrack.getTitle();
                    // A track with a page url takes the VPS route. Its playUrl stays null, so
                    // canPreloadSource rejects it and only isPreloadEnabled decides whether it is
                    // requested.
                    if (StringUtils.isNotEmpty(audioTrack.getPageUrl())) {
                        item.pageUrl = audioTrack.getPageUrl();
                    } else {
                        item.videoUri = audioTrack.getPlayUrl();
                    }
                    preloadItem(item);
                }
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }
    
    @Override
    public final boolean canPreloadSource(PreloadInfo item) {
        // super runs first, so preloadStatistic is asked only about items with auto play and a
        // non-empty videoUri; an already preloaded uri is refused here and falls through to the
        // isPreloadEnabled branch of preloadItem.
        return super.canPreloadSource(item) && !this.preloadStatistic.isPreloaded(item.videoUri);
    }
    
    /**
     * 视频播放统计信息
     */
    private final class PlayStatistic implements Statistic.IVideoViewStatistic {
        private PlayStatistic() {
        }
        
        @Override
        public final boolean upload(HashMap hashMap) {
            boolean result;
            StatsReporter reporter = StatsReporter.getInstance();
            if (hashMap != null) {
                Settings2 stat = new Settings2().put("ev_ct", "play_preload");
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    stat.put((String) entry.getKey(), (String) entry.getValue());
                }
                // "from" is added after the copied entries and takes StatsReporter's current
                // enterType.
                stat.put("from", String.valueOf(reporter.enterType));
                WaEntry.recordStat("infoflowdev", stat, new String[0]);
                result = true;
            } else {
                result = false;
            }
            return result;
        }
    }
}
