/*
 * Throttles clicks: onClick compares the current uptime with the limiter's last handled time plus
 * its interval, and forwards to onClickInterval only when that sum is exceeded. Listeners built
 * with the same limiter share one last-click time.
 */
package com.uc.base.util.view;

import android.os.SystemClock;
import android.view.View;

public abstract class AbsIntervalOnClickListener implements View.OnClickListener {
    private TimeIntervalLimiter mLimiter;

    public AbsIntervalOnClickListener() {
        this.mLimiter = new TimeIntervalLimiter();
    }

    public AbsIntervalOnClickListener(int i) {
        this.mLimiter = new TimeIntervalLimiter();
        // The interval is in milliseconds, the same unit as SystemClock.uptimeMillis.
        this.mLimiter.mInterval = i;
    }

    public AbsIntervalOnClickListener(TimeIntervalLimiter timeIntervalLimiter) {
        this.mLimiter = new TimeIntervalLimiter();
        // Null keeps the fresh limiter with the default interval.
        if (timeIntervalLimiter != null) {
            this.mLimiter = timeIntervalLimiter;
        }
    }

    public static class TimeIntervalLimiter {
        private static final long DEFAULT_INTERVAL = 800;
        private long mInterval = DEFAULT_INTERVAL;
        /**
         * Starting at Long.MIN_VALUE lets the first click always pass, because adding the interval
         * still leaves a value far below any uptime.
         */
        private long mLastClickTime = Long.MIN_VALUE;
    }

    public TimeIntervalLimiter getLimiter() {
        return this.mLimiter;
    }

    // Clicks arriving within the limiter's interval of the last handled click are dropped.
    public final void onClick(View view) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // The test is strictly greater: with an 800 ms interval and a last click at 1000, a click
        // at 1800 is dropped and one at 1801 runs.
        if (uptimeMillis > this.mLimiter.mLastClickTime + this.mLimiter.mInterval) {
            onClickInterval(view);
            // Only handled clicks update the time, so dropped clicks never extend the blocked
            // window.
            this.mLimiter.mLastClickTime = uptimeMillis;
        }
    }

    public abstract void onClickInterval(View view);
}
