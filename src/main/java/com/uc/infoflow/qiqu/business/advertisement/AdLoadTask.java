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

    AdLoadTask(AdProvider adProvider, AdLoadConfig adLoadConfig, String str, IAdContentListener iAdContentListener) {
        this.provider = adProvider;
        this.config = adLoadConfig;
        this.adId = str;
        this.listener = iAdContentListener;
    }

    @Override
    public final void run() {
        AdLoadConfig adLoadConfig;
        AdLoadConfig adLoadConfig2 = this.config;
        // A null config falls back to the defaults of a new AdLoadConfig.
        if (adLoadConfig2 == null) {
            adLoadConfig = new AdLoadConfig();
        } else {
            adLoadConfig = adLoadConfig2;
        }
        // Availability is checked on the worker thread; a failure goes to the listener instead of
        // loading.
        AdError checkAdAvailability = this.provider.checkAdAvailability(this.adId, adLoadConfig);
        if (checkAdAvailability != null) {
            AdCallbackUtil.notifyAdError(this.listener, this.adId, checkAdAvailability);
        } else {
            AdContentManager.getInstance().loadAd(this.adId, adLoadConfig, this.listener);
        }
    }
}
