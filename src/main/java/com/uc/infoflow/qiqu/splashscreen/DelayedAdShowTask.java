/*
 * Runnable that starts splash ad preloading through AdPreloader when run; the SplashAdHolder
 * passed in is only stored.
 */
package com.uc.infoflow.qiqu.splashscreen;

import com.uc.infoflow.qiqu.business.advertisement.AdPreloader;

final class DelayedAdShowTask implements Runnable {
    final SplashAdHolder model;

    DelayedAdShowTask(SplashAdHolder splashAdHolder) {
        this.model = splashAdHolder;
    }

    @Override
    public final void run() {
        AdPreloader.preloadSplashAd();
    }
}
