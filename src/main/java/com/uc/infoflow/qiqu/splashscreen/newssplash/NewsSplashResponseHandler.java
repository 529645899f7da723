/*
 * Connects network results to the content listener and NewsSplashManager. On success it stores the
 * parsed response, notifies the listener, starts image downloads, persists the raw JSON on a
 * ThreadManager task and reports status 2; on error it forwards the message and reports status 3.
 */
package com.uc.infoflow.qiqu.splashscreen.newssplash;

import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.AdResponse;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.splashscreen.SplashStatistics;
import com.uc.util.base.thread.ThreadManager;

public final class NewsSplashResponseHandler implements com.uc.infoflow.qiqu.splashscreen.newssplash.NewsSplashNetworkService.INewsNetWorkListener {
    final AdLoadConfig config;
    final INewsSplashContentListener listener;
    final NewsSplashManager manager;

    public NewsSplashResponseHandler(NewsSplashManager manager, INewsSplashContentListener newsSplashContentListener, AdLoadConfig aloadConfig) {
        this.manager = manager;
        this.listener = newsSplashContentListener;
        this.config = aloadConfig;
    }

    @Override
    public final void onSuccess(AdResponse adResponse, String responseJson) {
        // Must come before startDownloads, which skips downloading while the manager's response is
        // null.
        this.manager.response = adResponse;
        this.listener.onLoadSuccess(null);
        this.manager.startDownloads(this.config);
        // The file write runs in PersistResponseTask, posted through ThreadManager, rather than
        // inside this call.
        ThreadManager.post(1, new PersistResponseTask(this, responseJson));
        SplashStatistics.InstanceHolder.getInstance();
        SplashStatistics.reportStatus(2, "1");
    }

    @Override
    public final void onError(String errorMsg) {
        this.listener.onError(errorMsg);
        SplashStatistics.InstanceHolder.getInstance();
        SplashStatistics.reportStatus(3, "1");
    }
}
