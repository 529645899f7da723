/*
 * Keeps a bounded queue of video sources handed to the PreLoader library, plus a map from page URL
 * to source for lookups. preload checks a source and trims the queue through the eviction strategy
 * once the configured limit is reached. Evicted preloads are cancelled and their map entries
 * removed before the new source is registered. isPreloaded answers from the map. sendStatistics
 * receives the library's statistic uploads through the listener that the constructor registers.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.preload;

import com.uc.apollo.Initializer;
import com.uc.apollo.preload.PreLoader;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.util.base.log.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class VideoPreloader {
    /**
     * Default passed to the config lookup in getPreloadLimit.
     */
    private static int defaultPreloadCount = 3;
    /**
     * Sources in the order they were preloaded; the head is the oldest and is evicted first.
     */
    private LinkedList preloadQueue;
    private EvictionStrategy evictionStrategy;
    /**
     * Maps pageUrl to the first VideoSource preloaded under it; an entry leaves only when its
     * source is evicted from the queue.
     */
    protected HashMap preloadedSources;

    public VideoPreloader() {
        this.preloadQueue = new LinkedList();
        this.evictionStrategy = new OldestFirstEviction();
        this.preloadedSources = new HashMap();
        // The player library is initialised with the application context before this instance
        // makes any PreLoader call.
        Initializer.init(AppContextHolder.getApplicationContext());
        PreLoader.setStatisticUploadListener(new PreloadStatisticListener(this));
    }

    public final void preload(VideoSource videoSource) {
        boolean canPreload;
        // A source needs a non-empty page URL, which is the preload key, and a non-empty current
        // play URL.
        if (videoSource == null || !StringUtils.isNotEmpty(videoSource.pageUrl) || !StringUtils.isNotEmpty(videoSource.getCurrentUrl())) {
            canPreload = false;
        } else {
            canPreload = true;
        }
        if (canPreload) {
            int preloadLimit = getPreloadLimit();
            // Evicting size minus limit plus one leaves room for the new source. With limit 3 and
            // 3 queued, one is evicted and the queue ends at 3. If the limit drops to 2 with 4
            // queued, three are evicted and it ends at 2. With limit 0 the count is clamped, so
            // the queue still ends holding one source.
            if (this.preloadQueue.size() >= preloadLimit) {
                LinkedList queuedBefore = new LinkedList(this.preloadQueue);
                this.evictionStrategy.evict(this.preloadQueue, (this.preloadQueue.size() - preloadLimit) + 1);
                LinkedList kept = new LinkedList(this.preloadQueue);
                // The snapshots from before and after eviction are compared; each earlier entry
                // not matched among the survivors was evicted, so its pageUrl is dropped from the
                // map.
                for (Object queued : queuedBefore) {
                    if (!kept.remove(queued)) {
                        this.preloadedSources.remove(((VideoSource) queued).pageUrl);
                    }
                }
            }
            Log.i("VideoDev", "===================preload : " + StringUtils.getNotNullString(videoSource.mTitle));
            // Headers come from the source's url list when it exists; each call gets its own event
            // listener tied to this preloader.
            PreLoader.add(videoSource.pageUrl, videoSource.getCurrentUrl(), videoSource.urlList != null ? videoSource.urlList.headers : null, new PreloadEventListener(this));
            this.preloadQueue.add(videoSource);
            // A later source whose pageUrl is already mapped is queued but does not replace the
            // mapped source.
            if (!this.preloadedSources.containsKey(videoSource.pageUrl)) {
                this.preloadedSources.put(videoSource.pageUrl, videoSource);
            }
        }
    }

    public final boolean isPreloaded(String pageUrl) {
        // Null or empty URLs are never reported as preloaded.
        return StringUtils.isNotEmpty(pageUrl) && this.preloadedSources.get(pageUrl) != null;
    }

    /**
     * Read on every preload call, so a config change takes effect with the next source.
     */
    public int getPreloadLimit() {
        return ConfigHelper.getIntWithDefault("iflow_video_preload_once", defaultPreloadCount);
    }

    public boolean sendStatistics(HashMap params) {
        // A null map is not recorded and reports false back to the listener.
        if (params == null) {
            return false;
        }
        // Each record carries the ev_ct parameter first and then every map entry; keys and values
        // must be Strings, or the casts throw ClassCastException.
        com.wa.base.wa.WaEntryBuilder waEntryBuilder = new com.wa.base.wa.WaEntryBuilder().addParam("ev_ct", "ct_video_core");
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            waEntryBuilder.addParam((String) entry.getKey(), (String) entry.getValue());
        }
        com.wa.base.wa.WaEntry.recordStat("infoflowdev", waEntryBuilder, new String[0]);
        return true;
    }

    /**
     * Sources without a page URL are skipped, because the page URL is the key that preload passed
     * to PreLoader.add.
     */
    private static void removePreload(VideoSource source) {
        if (source != null && StringUtils.isNotEmpty(source.pageUrl)) {
            PreLoader.remove(source.pageUrl);
        }
    }

    // Decides which queued sources are dropped once the queue is full.
    private abstract static class EvictionStrategy {
        abstract void evict(LinkedList queue, int count);
    }

    // Drops the oldest queued sources first and removes their preloads.
    private static final class OldestFirstEviction extends EvictionStrategy {
        @Override
        public final void evict(LinkedList queue, int count) {
            if (queue != null) {
                // Clamping keeps removeFirst from running on an empty list, which would throw
                // NoSuchElementException; a null queue is left untouched.
                if (count > queue.size()) {
                    count = queue.size();
                }
                for (int i = 0; i < count; i++) {
                    removePreload((VideoSource) queue.removeFirst());
                }
            }
        }
    }
}
