/*
 * Decides whether a splash ad should be requested and, if so, asks AdProvider to load it for the
 * launch ad space. A marker file in the signal directory suppresses the request; an empty path or
 * a missing directory lets it go ahead.
 */
package com.uc.infoflow.qiqu.splashscreen;

import com.uc.base.imageloader.ImageLoaderConfigurator;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.AdProvider;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.FileCache;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.LaunchConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdSharedPrefs;

import java.io.File;

public final class SplashAdLoader {
    private static boolean shouldLoad = true;

    public static void loadSplashAd() {
        SplashAdHolder.getInstance();
        AdSharedPrefs adPrefs = AdSharedPrefs.InstanceHolder.INSTANCE;
        String str = FileCache.getSignalDirectory();
        // Load unless the signal directory exists and already holds the marker file; e.g. an empty
        // path or an absent directory gives true, while an existing directory containing the file
        // gives false.
        shouldLoad = !StringUtils.isNotEmpty(str) || !new File(str).exists() ? true : !new File(str, "F3399CC4F1E6025B0358FDA49F0C6BB7").exists();

        if (shouldLoad) {
            ImageLoaderConfigurator.init();
            SplashAdHolder holder = SplashAdHolder.getInstance();
            holder.loaded = false;
            holder.loaded = true;

            // Forces a fresh fetch with caching off and preload on, writing the result to
            // persistent storage and reading it from the in-memory heap level.
            AdLoadConfig amgr = new AdLoadConfig();
            amgr.forceRefresh = true;
            amgr.cacheEnabled = false;
            amgr.preload = true;
            amgr.writeLevel = AdLoadConfig.DataLevel.PERSISTENCE;
            amgr.readLevel = AdLoadConfig.DataLevel.MEMORY_HEAP;
            AdProvider.InstanceHolder.instance.loadAd(LaunchConfig.launchSpaceId, amgr, null);
        }
    }
}
