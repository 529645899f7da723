/*
 * An ad content listener whose three callbacks do nothing, used by AdPreloader.preloadSplashAd so
 * the launch ad load runs with no reaction to its loading, success or error.
 */
package com.uc.infoflow.qiqu.business.advertisement;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.business.advertisement.base.model.IAdContentListener;

final class EmptyAdContentListener implements IAdContentListener {
    @Override
    public final void onAdLoading(String adId) {
    }

    @Override
    public final void onAdLoadSuccess(String adId, AdItem adItem) {
    }

    @Override
    public final void onAdError(String adId, AdError adError) {
    }
}
