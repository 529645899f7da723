/*
 * Holds the latest parsed news splash response and pre-fetches its images into AdImageCache,
 * capping how many are fetched by network type and a daily quota. Responses arrive through
 * NewsSplashResponseHandler, which stores the response before calling startDownloads, and
 * downloads depend on that order. A persisted copy of the raw JSON can be parsed back with
 * loadPersistedResponse, and truncateIdList shortens long comma-separated id lists.
 */
package com.uc.infoflow.qiqu.splashscreen.newssplash;

import android.text.TextUtils;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.AdProvider;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.loader.AdListHelper;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.AdResponse;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.LaunchConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.AdImageCache;
import com.uc.util.base.log.Log;

import java.util.List;

public final class NewsSplashManager {
    /**
     * Its listener must be set before a request finishes, since the service's callbacks call that
     * listener without a null check.
     */
    public NewsSplashNetworkService networkService = new NewsSplashNetworkService();
    /**
     * Set by NewsSplashResponseHandler.onSuccess; while it is null, startDownloads only cleans
     * expired cache files.
     */
    public AdResponse response;

    /**
     * Does nothing unless AdProvider is initialized; otherwise it always ends by cleaning expired
     * cache files, and it fetches images only when a response is present and the config asks for a
     * forced refresh.
     */
    public final void startDownloads(AdLoadConfig amgr) {
        if (AdProvider.InstanceHolder.instance.isInit()) {
            if (this.response != null && amgr != null && amgr.forceRefresh) {
                boolean connected = NetworkUtil.isNetworkConnected();
                boolean unlimited = NetworkUtil.isWifiNetwork() && !NetworkUtil.isLimitedNetwork();
                // Without a connection nothing is fetched; on an unlimited network every image may be fetched
                int limit = connected ? unlimited ? Integer.MAX_VALUE : 2 : 0;
                // The daily quota overrides every network case, so no image is fetched once it is
                // exceeded.
                if (AdImageCache.isDailyQuotaExceeded()) {
                    limit = 0;
                }
                int count = 0;
                List<Creative> extractAdList = AdListHelper.extractAdList(this.response, false);
                // An empty list or a zero limit still cleans expired files before returning, as
                // the normal path does.
                if (extractAdList == null || extractAdList.isEmpty() || limit <= 0) {
                    AdImageCache.cleanExpiredFiles();
                    return;
                }
                // Static images come first: each creative with a static URL counts once, whether
                // its image is already cached and only touched or queued for async download; e.g.
                // with a limit of 2 and five such creatives, the loop stops after the second.
                for (Creative creative : extractAdList) {
                    if (creative != null) {
                        if (creative.media != null) {
                            if (StringUtils.isNotEmpty(creative.media.staticImgUrl)) {
                                // Tags the creative with the launch ad space before its image is
                                // cached.
                                creative.adUnitId = LaunchConfig.launchSpaceId;
                                String staticUrl = creative.media.staticImgUrl;
                                if (AdImageCache.isImageAvailable(staticUrl)) {
                                    AdImageCache.touchFile(staticUrl);
                                    count++;
                                } else {
                                    Log.d("NewsSplashModel", "startDownload = " + creative.creativeId + " url = " + staticUrl);
                                    AdImageCache.loadImageAsync(creative.creativeId, staticUrl, false);
                                    count++;
                                }
                            }
                        }
                    }
                    // Checked after every creative, including ones without a static URL, so the
                    // loop ends as soon as the limit is reached.
                    if (count >= limit) {
                        break;
                    }
                }
                // Dynamic images are tried only on unlimited networks, where the limit is
                // Integer.MAX_VALUE; on a limited connection both slots go to static images.
                if (unlimited && count < limit) {
                    for (Creative creative2 : extractAdList) {
                        if (creative2 != null) {
                            if (creative2.media != null) {
                                if (StringUtils.isNotEmpty(creative2.media.dynamicImgUrl)) {
                                    creative2.adUnitId = LaunchConfig.launchSpaceId;
                                    String dynamicUrl = creative2.media.dynamicImgUrl;
                                    if (AdImageCache.isImageAvailable(dynamicUrl)) {
                                        AdImageCache.touchFile(dynamicUrl);
                                        count++;
                                    } else {
                                        Log.d("NewsSplashModel", "startDownload = " + creative2.creativeId + " url = " + dynamicUrl);
                                        // Passes true here, where the static pass passes false.
                                        AdImageCache.loadImageAsync(creative2.creativeId, dynamicUrl, true);
                                        count++;
                                    }
                                }
                            }
                        }
                        if (count >= limit) {
                            break;
                        }
                    }
                }
            }
            AdImageCache.cleanExpiredFiles();
        }
    }

    /**
     * Reads the raw JSON saved by PersistResponseTask and parses it; returns null when the file
     * text is empty or parsing throws.
     */
    public static AdResponse loadPersistedResponse() {
        AdResponse adResponse = null;
        String readText = com.uc.infoflow.qiqu.business.advertisement.afp.util.FileCache.readText("news_splash_persist_file_response.json");
        if (!TextUtils.isEmpty(readText)) {
            try {
                adResponse = NewsSplashNetworkService.parseResponse(readText);
            } catch (Exception e) {
            }
        }
        return adResponse;
    }

    public static final class InstanceHolder {
        public static NewsSplashManager instance = new NewsSplashManager();

    }

    /**
     * Returns the input unchanged when it has at most 30 ids; otherwise keeps the ids at indexes
     * 29 down to 16, each followed by a comma. E.g. 40 ids give 14 ids in reverse order with a
     * trailing comma. A null input throws on split.
     */
    public static String truncateIdList(String idList) {
        String[] ids = idList.split(",");
        if (ids.length <= 30) return idList;
        StringBuilder sb = new StringBuilder();
        for (int i = 29; i > 15; i--) {
            sb.append(ids[i]).append(",");
        }
        return sb.toString();
    }
}
