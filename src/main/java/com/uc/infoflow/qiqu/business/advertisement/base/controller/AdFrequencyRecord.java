/*
 * Tracks how many times one ad has been shown and when it was last shown, and keeps both values in
 * AdSharedPrefs under the given keys. The constructor reads any stored values, and recordShow and
 * reset both end by calling save, so the stored values follow the fields. The maxCount and
 * intervalSeconds limits are set here, but no code in this class checks them.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.controller;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdSharedPrefs;

public class AdFrequencyRecord {
    private static final String TAG = AdFrequencyRecord.class.getName();

    public String adId;
    boolean enabled = true;
    public String slotId;
    public int maxCount = Integer.MAX_VALUE;
    public String adType;
    public int intervalSeconds = 0;
    String countKey;
    public int count;
    String timeKey;
    public long lastShowTime;

    public AdFrequencyRecord(String adId, String position, String adType, String countKey, String timeKey) {
        this.adId = adId;
        this.enabled = true;
        this.slotId = position;
        this.maxCount = Integer.MAX_VALUE;
        this.adType = adType;
        // This overrides the field default of 0 with 7200 seconds, which is two hours.
        this.intervalSeconds = 7200;
        this.countKey = countKey;
        this.count = !StringUtils.isEmpty(this.countKey) ? AdSharedPrefs.InstanceHolder.INSTANCE.getIntValue(this.countKey, 0) : 0;
        this.timeKey = timeKey;
        // Long.MIN_VALUE marks that no show has been recorded, whether the key is empty or nothing
        // is stored yet.
        this.lastShowTime = !StringUtils.isEmpty(this.timeKey) ? AdSharedPrefs.InstanceHolder.INSTANCE.getLongValue(this.timeKey, Long.MIN_VALUE) : Long.MIN_VALUE;
    }

    public final synchronized void recordShow() {
        // A negative count restarts at 1 instead of being incremented, so -3 becomes 1 while 4
        // becomes 5.
        if (this.count >= 0) {
            this.count++;
        } else {
            this.count = 1;
        }

        this.lastShowTime = System.currentTimeMillis();

        this.save();
    }

    public final synchronized void reset() {
        this.count = 0;
        this.lastShowTime = Long.MIN_VALUE;
        this.save();
    }

    /**
     * An empty key skips its write, so a record built with empty keys exists only in memory.
     */
    private void save() {
        if (!StringUtils.isEmpty(this.countKey)) {
            AdSharedPrefs.InstanceHolder.INSTANCE.setIntValue(this.countKey, this.count);
        }
        if (!StringUtils.isEmpty(this.timeKey)) {
            AdSharedPrefs.InstanceHolder.INSTANCE.setLongValue(this.timeKey, this.lastShowTime);
        }
    }
}
