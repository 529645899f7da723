/*
 * Runnable, posted to the UI thread by AdImageCache.loadImageAsync, that starts one ad image
 * download and records it for statistics.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.uc.base.system.NetworkUtil;
import com.uc.infoflow.qiqu.splashscreen.SplashStatistics;

final class ImageLoadTask implements Runnable {
    final String tag;
    final String url;
    final boolean wifiOnly;

    ImageLoadTask(String adTag, String imageUrl, boolean onlyOnWifi) {
        this.tag = adTag;
        this.url = imageUrl;
        this.wifiOnly = onlyOnWifi;
    }

    public final void run() {
        // Images decode as RGB_565 and are cached both in memory and on disc; AdImageCache later
        // reads the disc copy.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.displayer(new SimpleBitmapDisplayer());
        DisplayImageOptions options = builder.build();
        // A wifi-only request made off wifi is dropped with no load and no report. Any other
        // request starts the load, stores the url-to-tag pair in pendingTags and reports code 1.
        if (this.wifiOnly && NetworkUtil.isWifiNetwork()) {
            AdImageCache.imageLoader.loadImageWithOption(this.url, AdImageCache.loadListener, options);
            AdImageCache.pendingTags.put(this.url, this.tag);
            SplashStatistics.InstanceHolder.getInstance();
            SplashStatistics.reportDownload(this.tag, 1);
        } else if (!this.wifiOnly) {
            AdImageCache.imageLoader.loadImageWithOption(this.url, AdImageCache.loadListener, options);
            AdImageCache.pendingTags.put(this.url, this.tag);
            SplashStatistics.InstanceHolder.getInstance();
            SplashStatistics.reportDownload(this.tag, 1);
        }
    }
}
