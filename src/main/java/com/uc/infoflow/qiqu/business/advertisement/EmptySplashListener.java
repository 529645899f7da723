/*
 * A news-splash listener that ignores both success and error, passed by
 * AdPreloader.preloadSplashAd when only the preload itself matters.
 */
package com.uc.infoflow.qiqu.business.advertisement;

import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.splashscreen.newssplash.INewsSplashContentListener;

final class EmptySplashListener implements INewsSplashContentListener {
    @Override
    public final void onLoadSuccess(AdItem adItem) {
    }

    @Override
    public final void onError(String str) {
    }
}
