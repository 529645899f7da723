/*
 * Limits how often AFP ads are loaded, shown and cached, using one AdFrequencyRecord whose limits
 * can be overridden by values in the ad preferences. loadAd enforces a minimum interval since the
 * last show unless preloading. canShow reads an on/off value. hasCache compares the shown count
 * with a maximum. onRequest records a show, and onDayChanged resets the record when the day stored
 * under getDayKey changes.
 */
package com.uc.infoflow.qiqu.business.advertisement.afp.action;

import com.uc.infoflow.qiqu.business.advertisement.base.controller.AdFrequencyRecord;
import com.uc.infoflow.qiqu.business.advertisement.base.controller.AdPlatformBase;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdSharedPrefs;

public class AfpAdController extends AdPlatformBase {
    private static final String TAG = AfpAdController.class.getName();
    private AdFrequencyRecord frequencyConfig = new AdFrequencyRecord("F3399CC4F1E6025B0358FDA49F0C6BB7", "91C25C5F02BB0028E3128D3FEAC28B97", "ED102FCFBCEC2B37E8E62A52E8C744A7", "DEC8353F5B785ED5069B45B60088DC4D", "3F96BCC70178EA2D493C3688121A977B");

    // Unless preloading, loading waits until the configured interval has passed since the last show.
    @Override
    public final boolean loadAd(String adUnitId, AdLoadConfig adLoadConfig) {
        // The interval is stored in seconds under the key held in adType, defaulting to
        // intervalSeconds. With lastShowTime 1,000,000 ms and a 30 s interval, loading is refused
        // until the current time passes 1,030,000 ms.
        if ((adLoadConfig == null || !adLoadConfig.preload) && (this.frequencyConfig.lastShowTime + (((long) AdSharedPrefs.InstanceHolder.INSTANCE.getIntValue(this.frequencyConfig.adType, this.frequencyConfig.intervalSeconds)) * 1000)) >= System.currentTimeMillis()) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean canShow(String adUnitId) {
        super.canShow(adUnitId);
        // The value stored under the adId key must be exactly 1, and 1 is also the default. Any
        // other stored value blocks showing.
        if (1 == AdSharedPrefs.InstanceHolder.INSTANCE.getIntValue(this.frequencyConfig.adId, 1)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasCache(String adUnitId) {
        // True while the recorded count is below the maximum stored under the slotId key, which
        // defaults to maxCount. For example, count 3 with max 3 returns false.
        if (this.frequencyConfig.count < AdSharedPrefs.InstanceHolder.INSTANCE.getIntValue(this.frequencyConfig.slotId, this.frequencyConfig.maxCount)) {
            return true;
        }
        return false;
    }

    @Override
    public final void onRequest(String adUnitId) {
        super.onRequest(adUnitId);
        // Each request after the base handling updates the record that loadAd and hasCache read.
        this.frequencyConfig.recordShow();
    }

    @Override
    public final String getDayKey() {
        return "D5DA5C77D7E1B6D9F44C258BE12F860B";
    }

    @Override
    public final void onDayChanged() {
        this.frequencyConfig.reset();
    }
}
