/*
 * Starts ad loads ahead of need. preloadSplashAd requests news-splash content through a business
 * request and loads the launch ad slot, both with a network-server-level cache config and
 * listeners that do nothing. preloadSplashIfDue refreshes that slot into memory when the network
 * is connected, at most once per interval, tracked in static state.
 */
package com.uc.infoflow.qiqu.business.advertisement;

import android.os.SystemClock;

import com.uc.base.NetworkState;
import com.uc.business.SimpleBusinessHandler;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.LaunchConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.splashscreen.SplashStatistics;
import com.uc.infoflow.qiqu.splashscreen.newssplash.NewsSplashManager;
import com.uc.infoflow.qiqu.splashscreen.newssplash.NewsSplashNetworkService;
import com.uc.infoflow.qiqu.splashscreen.newssplash.NewsSplashRequest;
import com.uc.infoflow.qiqu.splashscreen.newssplash.NewsSplashResponseHandler;

public final class AdPreloader {
    /**
     * Uptime of the last due preload. Starting at Long.MIN_VALUE makes the first connected call
     * always pass the interval check, since adding the interval keeps the sum far below any
     * uptime.
     */
    private static long lastShowTime = Long.MIN_VALUE;
    /**
     * 300000 ms, i.e. five minutes between memory preloads.
     */
    private static long minShowInterval = 300000L;

    public static void preloadSplashAd() {
        AdLoadConfig adLoadConfig = new AdLoadConfig();
        adLoadConfig.cacheEnabled = true;
        adLoadConfig.preload = true;
        adLoadConfig.forceRefresh = false;
        adLoadConfig.writeLevel = AdLoadConfig.DataLevel.NETWORK_SERVER;
        adLoadConfig.readLevel = AdLoadConfig.DataLevel.NETWORK_SERVER;
        NewsSplashManager newsSplashManager = NewsSplashManager.InstanceHolder.instance;
        String str = LaunchConfig.launchSpaceId;
        EmptySplashListener emptySplashListener = new EmptySplashListener();
        SplashStatistics.InstanceHolder.getInstance();
        SplashStatistics.reportStatus(1, "1");
        NewsSplashNetworkService networkService = newsSplashManager.networkService;
        // The response handler is installed on the shared network service before the request is
        // submitted, so the answer reaches this config and listener.
        networkService.listener = new NewsSplashResponseHandler(newsSplashManager, emptySplashListener, adLoadConfig);
        SimpleBusinessHandler handler = new SimpleBusinessHandler();
        handler.addListener(networkService);
        handler.submitRequest(new NewsSplashRequest());
        AdProvider.InstanceHolder.instance.loadAd(str, adLoadConfig, new EmptyAdContentListener());
    }

    public static void preloadSplashIfDue(NetworkState pulseCircleDrawer) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // Example: after a preload at uptime 1,000,000 ms, the next one runs only once uptime
        // exceeds 1,300,000 and the state reports a connection.
        if (pulseCircleDrawer != null && pulseCircleDrawer.isConnected && uptimeMillis > lastShowTime + minShowInterval) {
            AdLoadConfig adLoadConfig = new AdLoadConfig();
            adLoadConfig.cacheEnabled = true;
            adLoadConfig.preload = true;
            adLoadConfig.forceRefresh = false;
            adLoadConfig.writeLevel = AdLoadConfig.DataLevel.MEMORY_HEAP;
            adLoadConfig.readLevel = AdLoadConfig.DataLevel.MEMORY_HEAP;
            AdProvider.InstanceHolder.instance.loadAd(LaunchConfig.launchSpaceId, adLoadConfig, null);
            lastShowTime = uptimeMillis;
        }
    }
}
