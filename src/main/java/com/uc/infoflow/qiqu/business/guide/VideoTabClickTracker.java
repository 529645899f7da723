/*
 * Process-wide singleton that records when the video tab was last clicked. It keeps the time in
 * memory and in shared preferences, so it survives restarts. The stored value is read once, when
 * the class initializes.
 */
package com.uc.infoflow.qiqu.business.guide;

import com.uc.base.util.temp.SharedPreferencesUtil;

public final class VideoTabClickTracker {
    private static final String KEY_LAST_CLICK_TIME = "sp_key_click_video_tab_last_time";
    private static final VideoTabClickTracker INSTANCE = new VideoTabClickTracker();
    /**
     * A stored 0 is the default and means no click was ever recorded.
     */
    private long mLastClickTime = SharedPreferencesUtil.getLongValue(KEY_LAST_CLICK_TIME, 0);

    public static VideoTabClickTracker getInstance() {
        return INSTANCE;
    }

    private VideoTabClickTracker() {
    }

    public final void recordClick() {
        this.mLastClickTime = System.currentTimeMillis();
        SharedPreferencesUtil.putLongValue(KEY_LAST_CLICK_TIME, this.mLastClickTime);
    }

    // True when the last click is more than seven days old.
    public final boolean isClickExpired() {
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000. With no recorded click the time is 0, so this
        // also returns true.
        return System.currentTimeMillis() - this.mLastClickTime > 604800000;
    }

    public final boolean neverClicked() {
        // Uses <= 0, so a zero or negative stored time counts as never clicked.
        return this.mLastClickTime <= 0;
    }
}
