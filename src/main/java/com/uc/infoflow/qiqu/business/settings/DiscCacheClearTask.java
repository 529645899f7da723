/*
 * Clears the singleton image loader's disk cache when run, and does nothing if the loader reports
 * no disk cache.
 */
package com.uc.infoflow.qiqu.business.settings;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;

final class DiscCacheClearTask implements Runnable {
    DiscCacheClearTask() {
    }

    public final void run() {
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        DiscCacheAware discCache = imageLoader.getDiscCache();
        if (discCache != null) {
            discCache.clear();
        }
    }
}
