/*
 * Tracks VPS preload requests by page url and caches their results with an expiry. preload first
 * sweeps out finished entries that failed or expired. It then either starts a request through the
 * requestVps hook and records a PRELOADING entry, or, when the url is already preloading or
 * finished, runs the callback at once. PreloadResponseCallback, held in vpsCallback and passed to
 * requestVps, calls updatePreloadState. That method moves the entry to FINISH, either with the
 * source or with cleared fields on failure, and getCachedSource reads finished entries. The three
 * hooks are empty here and subclasses such as AudioVpsPreloadManager fill them in.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.basepreload;

import android.os.SystemClock;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoPlayerInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo.FlvRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.media.myvideo.preload.VideoPreloadManager;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理VPS预加载请求及其结果缓存，视频和音频共用
 */
public class BaseVpsPreloadManager {
    protected static final String TAG = VideoPreloadManager.class.getName();
    public static long millisPerSecond = 1000;
    /**
     * Keyed by page url with PreloadEntry values; an entry stays until the sweep in preload
     * removes it.
     */
    public ConcurrentHashMap entries = new ConcurrentHashMap();

    public VPSResponseCallback vpsCallback = new PreloadResponseCallback(this);

    /**
     * preload creates entries as PRELOADING, and updatePreloadState sets them to FINISH on both
     * success and failure; INIT is only the field default.
     */
    public static enum PreloadState {
        INIT,
        PRELOADING,
        FINISH
    }

    public void requestVps(VideoPlayerInfo videoPlayerInfo, VPSResponseCallback vPSResponseCallback, String str, HashMap hashMap, int i) {
    }

    public void onSourceReady(FlvRequestInfo flvRequestInfo, VideoSource videoSource) {
    }

    public void onPreloadFailed(FlvRequestInfo flvRequestInfo, int i) {
    }

    public final boolean preload(String pageUrl, String umsId, Runnable runnable) {
        boolean shouldRemove;
        // 清除空的、已失败或已过期的条目
        Iterator iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            PreloadEntry preloadEntry = (PreloadEntry) ((Map.Entry) iterator.next()).getValue();
            if (preloadEntry == null) {
                shouldRemove = true;
            } else {
                // PRELOADING entries are never swept; a failed entry (source null) is dropped on
                // the next call, so its url can be requested again.
                shouldRemove = PreloadState.FINISH.equals(preloadEntry.state) && (preloadEntry.source == null || preloadEntry.isExpired());
            }
            if (shouldRemove) {
                iterator.remove();
            }
        }
        if (StringUtils.isNotEmpty(pageUrl)) {
            PreloadState[] preloadStateArr = new PreloadState[]{PreloadState.PRELOADING, PreloadState.FINISH};
            boolean alreadyRequested = false;
            if (pageUrl != null) {
                PreloadEntry existingEntry = (PreloadEntry) this.entries.get(pageUrl);
                if (existingEntry != null) {
                    for (PreloadState state : preloadStateArr) {
                        if (state != null && state.equals(existingEntry.state)) {
                            alreadyRequested = true;
                            break;
                        }
                    }
                }
            }
            // A url that is already preloading or finished is not requested twice: its callback
            // runs right away and the call returns false, while an empty pageUrl does nothing and
            // returns false without running the callback.
            if (!alreadyRequested) {
                PreloadEntry newEntry = new PreloadEntry();
                newEntry.state = PreloadState.PRELOADING;
                newEntry.finishCallback = runnable;
                VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
                videoPlayerInfo.pageUrl = pageUrl;
                videoPlayerInfo.flvFrom = FlvRequestInfo.FlvRequestFrom.infoFlowCard;
                int i = FlvRequestInfo.PRELOAD_FLAG;
                HashMap hashMap = null;
                if (!StringUtils.isEmpty(umsId)) {
                    hashMap = new HashMap();
                    hashMap.put("xss_aid", umsId);
                }
                requestVps(videoPlayerInfo, this.vpsCallback, umsId, hashMap, i);
                // The entry is stored only after requestVps returns, and PreloadResponseCallback
                // ignores urls that are not yet in entries.
                this.entries.put(pageUrl, newEntry);
                return true;
            }
            runnable.run();
        }
        return false;
    }

    public final VideoSource getCachedSource(String str) {
        if (str != null) {
            PreloadEntry preloadEntry = (PreloadEntry) this.entries.get(str);
            if (preloadEntry != null && PreloadState.FINISH.equals(preloadEntry.state)) {
                VideoSource videoSource = preloadEntry.source;
                if (videoSource == null) {
                    return videoSource;
                }
                // The cached object itself is returned, with its pageUrl set to the lookup key;
                // expiry is not checked here.
                videoSource.pageUrl = str;
                return videoSource;
            }
        }
        return null;
    }

    public final void updatePreloadState(FlvRequestInfo flvRequestInfo, VideoSource videoSource, boolean success) {
        // Empty or untracked urls are ignored; on success videoSource must be non-null.
        if (!StringUtils.isEmpty(flvRequestInfo.url)) {
            ConcurrentHashMap concurrentHashMap = this.entries;
            if (concurrentHashMap.containsKey(flvRequestInfo.url)) {
                if (success) {
                    PreloadEntry preloadEntry = (PreloadEntry) this.entries.get(flvRequestInfo.url);
                    preloadEntry.preloadTimeMillis = SystemClock.uptimeMillis();
                    preloadEntry.expireSeconds = videoSource.expireSeconds;
                    // For example, expireSeconds 600 at an uptime of 5000 ms gives expireTime 5000
                    // + 600 * 1000 = 605000.
                    preloadEntry.expireTime = (((long) preloadEntry.expireSeconds) * millisPerSecond) + preloadEntry.preloadTimeMillis;
                    preloadEntry.requestInfo = flvRequestInfo;
                    preloadEntry.source = videoSource;
                    preloadEntry.state = PreloadState.FINISH;
                    return;
                }
                // A failure still ends in FINISH, so the url is not requested again until the
                // sweep removes it; expireTime 0 makes the entry count as expired at once.
                PreloadEntry failedEntry = (PreloadEntry) this.entries.get(flvRequestInfo.url);
                failedEntry.source = null;
                failedEntry.expireSeconds = 0;
                failedEntry.preloadTimeMillis = 0;
                failedEntry.expireTime = 0;
                failedEntry.state = PreloadState.FINISH;
            }
        }
    }
    
    public final class PreloadEntry {
        public FlvRequestInfo requestInfo = null;
        public VideoSource source = null;
        public int expireSeconds = 0;
        public long preloadTimeMillis = 0;
        public long expireTime = 0;
        public PreloadState state = PreloadState.INIT;
        public Runnable finishCallback = null;

        public final boolean isExpired() {
            // Uses SystemClock.uptimeMillis, the same clock as preloadTimeMillis; that clock does
            // not advance during deep sleep.
            return SystemClock.uptimeMillis() > this.expireTime;
        }
    }
}
