/*
 * Central entry for loading ads by id, kept as one instance in InstanceHolder. loadAd posts an
 * AdLoadTask to the background thread. getAdModel runs the same availability check on the caller's
 * thread and returns either an AdErrorResult or the item from AdContentManager. The check passes
 * through a fixed sequence of gates, and init must run once startup has finished.
 */
package com.uc.infoflow.qiqu.business.advertisement;

import android.content.Context;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.controller.AdPlatformRouter;
import com.uc.infoflow.qiqu.business.advertisement.base.controller.IAdConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdContentManager;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.business.advertisement.base.model.IAdContentListener;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.AdImageCache;
import com.uc.base.util.assistant.UCAssert;
import com.uc.util.base.thread.ThreadManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AdProvider {
    public IAdConfig adConfig = null;
    public Context mContext;
    private boolean mIsInit;
    private Set loadingAds;

    public static final class InstanceHolder {
        public static AdProvider instance = new AdProvider((byte) 0);
    }

    private AdProvider() {
        this.mIsInit = false;
        this.loadingAds = Collections.synchronizedSet(new HashSet());
        this.mContext = AppContextHolder.getApplicationContext();
        this.adConfig = new AdConfigImpl(this);
    }

    AdProvider(byte b) {
        this();
    }

    public final synchronized boolean isInit() {
        return this.mIsInit;
    }

    /**
     * Only the first call asserts that startup has finished and initializes the ad image cache;
     * later calls return at once. Because isInit is synchronized too, it never reports true before
     * AdImageCache.init has run.
     */
    public final synchronized void init() {
        if (!this.mIsInit) {
            UCAssert.mustOk(FeatureSwitch.startupFinished, "AdProvider init while app not start finished!!!");
            AdImageCache.init();
            this.mIsInit = true;
        }
    }

    /**
     * Returns the first failing gate in order, or null when all pass. The gates are: not
     * registered in AdCache; disabled by the user-tag config (skipped when adConfig is null);
     * router canShow false gives AD_DISABLE; router loadAd false gives AD_LIMIT_BY_INTERVAL;
     * router hasCache false gives AD_LIMIT_BY_ONE_DAY_COUNTER. Later gates are not consulted once
     * one fails.
     */
    final AdError checkAdAvailability(String adId, AdLoadConfig adLoadConfig) {
        boolean registered = true;
        AdError adError = null;
        if (AdCache.AdSourceRegistry.instance.getAd(adId) == null) {
            registered = false;
        }
        if (!registered) {
            return AdError.AD_NOT_REGISTERED_ERROR;
        }
        if (this.adConfig != null) {
            adError = this.adConfig.isAdEnableByUserTag(adId, adLoadConfig);
        }
        if (adError != null) {
            return adError;
        }
        if (!AdPlatformRouter.getInstance().canShow(adId)) {
            return AdError.AD_DISABLE;
        }
        if (!AdPlatformRouter.getInstance().loadAd(adId, adLoadConfig)) {
            return AdError.AD_LIMIT_BY_INTERVAL;
        }
        if (!AdPlatformRouter.getInstance().hasCache(adId)) {
            return AdError.AD_LIMIT_BY_ONE_DAY_COUNTER;
        }
        return null;
    }

    public final void loadAd(String adId, AdLoadConfig adLoadConfig, IAdContentListener listener) {
        UCAssert.mustNotNull(this.mContext);
        // Returns immediately; the outcome goes to the listener from the background task.
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new AdLoadTask(this, adLoadConfig, adId, listener));
    }

    public final AdItem getAdModel(String adId, AdLoadConfig adLoadConfig) {
        UCAssert.mustNotNull(this.mContext);
        AdError error = checkAdAvailability(adId, adLoadConfig);
        if (error != null) {
            return new AdErrorResult(this, error);
        }
        return AdContentManager.getInstance().fetchAd(adId, adLoadConfig);
    }
}
