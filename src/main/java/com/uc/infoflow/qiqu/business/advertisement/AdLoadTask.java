/*
 * The background part of AdProvider.loadAd. It runs the provider's availability check and, on an
 * error, reports it to the listener through AdCallbackUtil. Otherwise it passes the request to
 * AdContentManager.loadAd with the same listener.
 */
package com.uc.infoflow.qiqu.business.advertisement;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdContentManager;
import com.uc.infoflow.qiqu.business.advertisement.base.model.IAdContentListener;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdCallbackUtil;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;

final class AdLoadTask implements Runnable {
    final String adId;
    final IAdContentListener listener;
    final AdLoadConfig config;
    final AdProvider provider;

    AdLoadTask(AdProvider adProvider, AdLoadConfig adLoadConfig, String requestedAdId, IAdContentListener contentListener) {
        this.provider = adProvider;
        this.config = adLoadConfig;
        this.adId = requestedAdId;
        this.listener = contentListener;
    }

    @Override
    public final void run() {
        AdLoadConfig adLoadConfig;
        // A null config is replaced by a default AdLoadConfig, so both the check and the load get
        // a non-null config.
        if (this.config == null) {
            adLoadConfig = new AdLoadConfig();
        } else {
            adLoadConfig = this.config;
        }
        AdError error = this.provider.checkAdAvailability(this.adId, adLoadConfig);
        if (error != null) {
            AdCallbackUtil.notifyAdError(this.listener, this.adId, error);
        } else {
            AdContentManager.getInstance().loadAd(this.adId, adLoadConfig, this.listener);
        }
    }
}
