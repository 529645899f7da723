/*
 * Times consecutive pre-draw callbacks for FrameStatsMonitor, writing straight into its
 * package-private fields.
 */
package com.uc.infoflow.qiqu.channel.util;

import android.view.ViewTreeObserver;

final class FrameDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FrameStatsMonitor owner;

    FrameDrawListener(FrameStatsMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreDraw() {
        // Skipped while lastDrawTimeMs is -1, the reset value, so the first frame of a session
        // only sets the timestamp.
        if (this.owner.lastDrawTimeMs > 0) {
            long interval = System.currentTimeMillis() - this.owner.lastDrawTimeMs;
            // Thresholds are cumulative: a 90 ms interval counts under 40 and 80 but not 120.
            this.owner.recordJank(interval, 40);
            this.owner.recordJank(interval, 80);
            this.owner.recordJank(interval, 120);
            FrameStatsMonitor frameStatsMonitor = this.owner;
            frameStatsMonitor.frameCount++;
            if (this.owner.DEBUG) {
                long unused = this.owner.frameCount;
            }
        }
        this.owner.lastDrawTimeMs = System.currentTimeMillis();
        return true;
    }
}
