/*
 * Serves ads for a registered ad unit from a response kept in memory, read from a persisted JSON
 * file, or requested over the network. Each source is chosen by comparing the config's read and
 * write levels with a target level. loadAd calls fetchAd first, and fetchAd fills the shared
 * cachedResponse and turns it into one Creative, or into a placeholder when nothing is found. When
 * no network request is needed, loadAd reports that item to the listener. On success,
 * prefetchMedia first warms the image cache from the same cachedResponse and posts a FeedbackTask
 * for failed downloads.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.content.loader;

import android.text.TextUtils;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.AdCache;
import com.uc.infoflow.qiqu.business.advertisement.AdProvider;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.AdResponse;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.FileCache;
import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AbsAdContentManager;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.business.advertisement.base.model.IAdContentListener;
import com.uc.infoflow.qiqu.business.advertisement.base.response.AdPlatformClient;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdCallbackUtil;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadingTask;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.AdImageCache;
import com.uc.infoflow.qiqu.splashscreen.SplashStatistics;
import com.uc.util.base.json.JsonHelper;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public final class AfpAdLoader extends AbsAdContentManager {
    /**
     * Single response shared by every ad unit this loader serves: fetchAd fills it, prefetchMedia
     * reads it and release clears it.
     */
    AdResponse cachedResponse;

    @Override
    public final void loadAd(String adUnitId, AdLoadConfig adLoadConfig, IAdContentListener adContentListener) {
        // Empty ids and ids with no registered source return without any listener callback; past
        // this point adLoadConfig must be non-null, since its levels are read directly.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        if (AdCache.AdSourceRegistry.instance.getAd(adUnitId) != null) {
            AdLoadConfig.DataLevel writeLevel = adLoadConfig.writeLevel;
            AdLoadConfig.DataLevel readLevel = adLoadConfig.readLevel;
            if (adContentListener != null) {
                // The loading notice is posted before any lookup, so the listener hears of loading
                // even when the result then comes straight from cache.
                AdCallbackUtil.runOnUiThread(new AdLoadingTask(adContentListener, adUnitId), false, false);
            }
            AdItem adItem = fetchAd(adUnitId, adLoadConfig);
            // An EmptyCreative counts as missing here, so having no response lets a network
            // request go out when the write level reaches NETWORK_SERVER; an EmptyAdResult is
            // treated as present.
            if (shouldLoad(adItem instanceof EmptyCreative ? null : adItem, writeLevel, readLevel, AdLoadConfig.DataLevel.NETWORK_SERVER)) {
                SplashStatistics.InstanceHolder.getInstance();
                SplashStatistics.reportStatus(1, "0");
                AdResponseHandler responseCallback = new AdResponseHandler(this, adLoadConfig, adContentListener, adUnitId);
                AdPlatformClient adPlatformClient = new AdPlatformClient();
                // The result arrives later through AdResponseHandler, which holds this loader and
                // the listener, so this path returns without reporting anything itself.
                adPlatformClient.request(adUnitId, adLoadConfig, responseCallback);
                return;
            }
            if (adItem != null) {
                if (adItem == null || adItem.getError() == null) {
                    prefetchMedia(adUnitId, adLoadConfig);
                    AdCallbackUtil.notifyAdLoadSuccess(adContentListener, adUnitId, adItem);
                    return;
                }
            }
            // Reached for a null item or one carrying an error: an EmptyCreative reports
            // AD_LIST_EMPTY, and a null item falls back to LOAD_AD_CONTENT_ERROR.
            AdCallbackUtil.notifyAdError(adContentListener, adUnitId, (adItem != null && adItem.getError() != null) ? adItem.getError() : AdError.LOAD_AD_CONTENT_ERROR);
        }
    }

    @Override
    public final AdItem fetchAd(String adUnitId, AdLoadConfig adLoadConfig) {
        AdResponse adResponse = null;
        Creative creative = null;
        if (!TextUtils.isEmpty(adUnitId) && AdCache.AdSourceRegistry.instance.getAd(adUnitId) != null) {
            AdLoadConfig.DataLevel writeLevel = adLoadConfig.writeLevel;
            AdLoadConfig.DataLevel readLevel = adLoadConfig.readLevel;
            // Passing null as the cached object makes the memory copy usable when either level
            // reaches MEMORY_HEAP.
            if (shouldLoad(null, writeLevel, readLevel, AdLoadConfig.DataLevel.MEMORY_HEAP)) {
                adResponse = this.cachedResponse;
            }
            if (shouldLoad(adResponse, writeLevel, readLevel, AdLoadConfig.DataLevel.PERSISTENCE)) {
                // The persisted read overwrites the memory copy, so a missing or unparsable file
                // leaves cachedResponse null for later calls; this also runs over a memory hit
                // when the read level alone reaches PERSISTENCE.
                this.cachedResponse = loadPersistedResponse();
                adResponse = this.cachedResponse;
            }
            // Three outcomes: a creative chosen by AdListHelper, an EmptyAdResult when the
            // response yields no list, or an EmptyCreative when there is no response at all.
            if (adResponse != null) {
                List creatives = AdListHelper.extractAdList(adResponse, false);
                if (creatives != null) {
                    creative = AdListHelper.pickValidAd(creatives, adLoadConfig);
                    AdListHelper.prepareImageData(creative, adLoadConfig);
                } else {
                    creative = new EmptyAdResult(this);
                }
            } else {
                creative = new EmptyCreative(this);
            }
            if (creative != null) {
                creative.adUnitId = adUnitId;
            }
        }
        // Null when the id is empty or has no registered source.
        return creative;
    }

    @Override
    public final void release(String adUnitId) {
        // The id is ignored: the one shared response is dropped for every unit, so the next
        // fetchAd has to go back to the file or the network.
        this.cachedResponse = null;
    }

    // True when the object is missing and the cache level reaches the target level, or the network level reaches it.
    private static boolean shouldLoad(Object cached, AdLoadConfig.DataLevel writeLevel, AdLoadConfig.DataLevel readLevel, AdLoadConfig.DataLevel target) {
        // The memory and file steps in fetchAd and the network step in loadAd all use this test,
        // changing only the target.
        return (cached == null && writeLevel.level >= target.level) || readLevel.level >= target.level;
    }

    final void prefetchMedia(String adUnitId, AdLoadConfig config) {
        List<Creative> list;
        // Nothing here runs until AdProvider is initialized; image caching further needs a
        // response and a config with cacheEnabled, but the expiry cleanup and feedback steps below
        // do not.
        if (AdProvider.InstanceHolder.instance.isInit()) {
            if (this.cachedResponse != null && config != null && config.cacheEnabled) {
                boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
                boolean isMobile = NetworkUtil.isMobileNetwork() && !NetworkUtil.isWifi();
                // On a mobile network without wifi the limit is 2. On other connections the limit
                // is Integer.MAX_VALUE, so there is no cap, and with no network it is 0.
                int prefetchCount = isNetworkAvailable ? isMobile ? 2 : Integer.MAX_VALUE : 0;
                // A spent daily quota zeroes the limit, which skips both download passes below.
                if (AdImageCache.isDailyQuotaExceeded()) {
                    prefetchCount = 0;
                }
                List<Creative> creatives = AdListHelper.extractAdList(this.cachedResponse, false);
                if (creatives != null && !creatives.isEmpty() && prefetchCount > 0) {
                    int prefetched = 0;
                    // Each creative with a static URL takes one slot, whether its image was
                    // already cached or is loaded now. For example, with the mobile limit of 2 and
                    // three such creatives, the first two are counted and the loop stops, and the
                    // dynamic pass is skipped because isMobile is true.
                    for (Creative creative : creatives) {
                        if (creative != null && creative.media != null && StringUtils.isNotEmpty(creative.media.staticImgUrl)) {
                            creative.adUnitId = adUnitId;
                            String staticUrl = creative.media.staticImgUrl;
                            if (AdImageCache.isImageAvailable(staticUrl)) {
                                AdImageCache.touchFile(staticUrl);
                                prefetched++;
                            } else {
                                AdImageCache.loadImageAsync(creative.creativeId, staticUrl, false);
                                prefetched++;
                            }
                        }
                        if (prefetched >= prefetchCount) {
                            break;
                        }
                    }
                    // Dynamic images are fetched only off mobile, and only while the limit is not
                    // yet reached.
                    if (!isMobile && prefetched < prefetchCount) {
                        for (Creative creative : creatives) {
                            if (creative != null && creative.media != null && StringUtils.isNotEmpty(creative.media.dynamicImgUrl)) {
                                String dynamicUrl = creative.media.dynamicImgUrl;
                                if (AdImageCache.isImageAvailable(dynamicUrl)) {
                                    AdImageCache.touchFile(dynamicUrl);
                                    prefetched++;
                                } else {
                                    AdImageCache.loadImageAsync(creative.creativeId, dynamicUrl, true);
                                    prefetched++;
                                }
                            }
                            if (prefetched >= prefetchCount) {
                                break;
                            }
                        }
                    }
                }
            }
            // Runs whenever the provider is initialized, even when caching above was skipped.
            AdImageCache.cleanExpiredFiles();
            if (this.cachedResponse != null && (list = AdListHelper.extractAdList(this.cachedResponse, false)) != null && !list.isEmpty()) {
                ArrayList imageUrls = new ArrayList();
                for (Creative creative : list) {
                    if (creative != null && creative.media != null) {
                        if (StringUtils.isNotEmpty(creative.media.staticImgUrl)) {
                            imageUrls.add(creative.media.staticImgUrl);
                        }
                        if (StringUtils.isNotEmpty(creative.media.dynamicImgUrl)) {
                            imageUrls.add(creative.media.dynamicImgUrl);
                        }
                    }
                }
                if (!imageUrls.isEmpty()) {
                    AdImageCache.release();
                }
            }
            if (this.cachedResponse != null) {
                // Read with the second argument true, unlike the calls above; a non-empty list is
                // checked for failed downloads on the UI thread by FeedbackTask.
                List<Creative> feedbackCreatives = AdListHelper.extractAdList(this.cachedResponse, true);
                if (feedbackCreatives != null && !feedbackCreatives.isEmpty()) {
                    ThreadManager.post(ThreadManager.THREAD_UI, new FeedbackTask(this, feedbackCreatives));
                }
            }
        }
    }

    private static AdResponse loadPersistedResponse() {
        String json = FileCache.readText("afp_persist_file_response.json");
        if (!TextUtils.isEmpty(json)) {
            try {
                // Any parse failure is swallowed and returned as null, which fetchAd treats as no
                // response.
                return (AdResponse) JsonHelper.toObject(json, AdResponse.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
