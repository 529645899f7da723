/*
 * Gives ad platforms a once-per-day hook. Both canShow and onRequest run checkDailyReset, which
 * compares today's day number with the one stored under the subclass's getDayKey and calls
 * onDayChanged when they differ. A null or empty day key turns the check off. The base canShow
 * returns true after the check.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.controller;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdSharedPrefs;

public abstract class AdPlatformBase {
    private static final String TAG = AdPlatformBase.class.getName();

    // public
    public boolean canShow(String sourceId) {
        this.checkDailyReset();
        return true;
    }

    public abstract boolean loadAd(String sourceId, AdLoadConfig loadConfig);

    public abstract boolean hasCache(String sourceId);

    public void onRequest(String sourceId) {
        this.checkDailyReset();
    }

    public abstract void onDayChanged();

    public abstract String getDayKey();

    // private
    private synchronized final void checkDailyReset() {

        if (StringUtils.isNotEmpty(this.getDayKey())) {
            // This counts whole UTC days since the epoch, as millis / 86,400,000; 172,800,000 ms
            // gives day 2.
            int todayNum = (int) (System.currentTimeMillis() / (3600L * 24L * 1000L));
            // The Integer.MAX_VALUE default never equals a real day number, so the first check
            // with nothing stored fires onDayChanged.
            int lastDayNum = StringUtils.isNotEmpty(this.getDayKey()) ? AdSharedPrefs.InstanceHolder.INSTANCE.getIntValue(this.getDayKey(),
                    Integer.MAX_VALUE) : Integer.MAX_VALUE;
            if (todayNum != lastDayNum) {
                this.onDayChanged();
            }
            if (StringUtils.isNotEmpty(this.getDayKey())) {
                // Today is stored after the hook runs, so later calls on the same day skip
                // onDayChanged.
                AdSharedPrefs.InstanceHolder.INSTANCE.setIntValue(this.getDayKey(), todayNum);
            }
        }
    }
}
