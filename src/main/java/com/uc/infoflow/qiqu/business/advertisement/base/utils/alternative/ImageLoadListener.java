/*
 * Receives image loader callbacks for ad image downloads and maintains the on-disk bookkeeping
 * that AdImageCache reads. A load that starts gets a marker file. A completed load loses its
 * marker, has its file size added to the daily byte counter and stores the download time.
 * Completion and failure each report a statistic under the tag ImageLoadTask stored, then remove
 * that tag from pendingTags.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdSharedPrefs;
import com.uc.infoflow.qiqu.splashscreen.SplashStatistics;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.HashMap;

final class ImageLoadListener implements ImageLoaderWrapper.IListener {
    ImageLoadListener() {
    }

    public final void onLoadingStart(String imageUri, ImageLoaderWrapper imageLoaderWrapper) {
        // Marker file flags the download as in progress until it completes
        ThreadManager.post(ThreadManager.THREAD_WORK, new FileCreateTask(imageUri));
    }

    /**
     * Does nothing, so a cancelled load keeps its marker and the image stays unavailable.
     */
    public final void onLoadingCancelled(String imageUri, ImageLoaderWrapper imageLoaderWrapper) {
    }

    public final void onLoadingComplete(String imageUri, Bitmap bitmap, ImageLoaderWrapper imageLoaderWrapper) {
        if (!StringUtils.isEmpty(imageUri)) {
            File discCacheFile = AdImageCache.imageLoader.getDiscCacheFile(imageUri);
            if (discCacheFile != null && discCacheFile.exists()) {
                // Example: 4,000,000 bytes counted earlier today plus a 1,200,000-byte file gives
                // 5,200,000, after which isDailyQuotaExceeded returns true.
                long length = discCacheFile.length();
                // Accumulate today's downloaded bytes, restarting the count on a new day
                if (AdImageCache.isNewDay()) {
                    AdSharedPrefs.InstanceHolder.INSTANCE.setLongValue("90B341B40A8BC33B1819AC536246A2C2", length);
                } else {
                    AdSharedPrefs.InstanceHolder.INSTANCE.setLongValue("90B341B40A8BC33B1819AC536246A2C2", length + AdSharedPrefs.InstanceHolder.INSTANCE.getLongValue("90B341B40A8BC33B1819AC536246A2C2", 0));
                }
                // Storing the current time makes isNewDay return false until the next local
                // midnight.
                AdSharedPrefs.InstanceHolder.INSTANCE.setLongValue("48F585B937DDF2EE4D338CD81884F717", System.currentTimeMillis());
            }
        }
        SplashStatistics.InstanceHolder.getInstance();
        HashMap tags = AdImageCache.pendingTags;
        // Reports code 2 under the stored tag, which is null if none was stored for this url; this
        // happens even when no cache file was found.
        SplashStatistics.reportDownload((String) tags.get(imageUri), 2);
        AdImageCache.pendingTags.remove(imageUri);
        // The marker is deleted last, after the size has been counted.
        ThreadManager.post(ThreadManager.THREAD_WORK, new FileDeleteTask(imageUri));
    }

    /**
     * Reports code 3 and drops the tag but leaves the marker in place, so isImageAvailable keeps
     * returning false for this url.
     */
    public final void onLoadingFail(String imageUri, FailReason failReason, ImageLoaderWrapper imageLoaderWrapper) {
        SplashStatistics.InstanceHolder.getInstance();
        SplashStatistics.reportDownload((String) AdImageCache.pendingTags.get(imageUri), 3);
        AdImageCache.pendingTags.remove(imageUri);
    }
}
