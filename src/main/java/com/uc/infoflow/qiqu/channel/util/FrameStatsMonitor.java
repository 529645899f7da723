/*
 * Measures frame smoothness on a view tree and reports jank rates. startMonitoring attaches the
 * shared FrameDrawListener, which counts frames and feeds intervals to recordJank. stopMonitoring
 * detaches it and, past 200 accumulated frames, reports each counter divided by the frame count
 * and clears the totals.
 */
package com.uc.infoflow.qiqu.channel.util;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewTreeObserver;

import com.uc.base.util.smooth.SmoothStatsUtils;
import com.uc.base.util.smooth.SmoothWaStats;

public final class FrameStatsMonitor {
    private static FrameStatsMonitor instance;
    long lastDrawTimeMs = -1;
    long frameCount = 0;
    private SparseIntArray jankBuckets = new SparseIntArray();
    boolean DEBUG = false;
    ViewTreeObserver.OnPreDrawListener preDrawListener = new FrameDrawListener(this);

    public static FrameStatsMonitor getInstance() {
        if (instance == null) {
            instance = new FrameStatsMonitor();
        }
        return instance;
    }

    /**
     * Buckets are keyed by the threshold itself; an interval exactly equal to the threshold isn't
     * counted.
     */
    final void recordJank(long elapsedMs, int threshold) {
        if (elapsedMs > threshold) {
            int current = this.jankBuckets.get(threshold, 0);
            this.jankBuckets.put(threshold, current + 1);
        }
    }

    public final void startMonitoring(View targetView) {
        targetView.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    public final void stopMonitoring(View targetView) {
        targetView.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        // With 200 frames or fewer nothing is reported and counts carry into the next session;
        // e.g. 300 frames with 15 over 40 ms reports 0.05 under f34.
        if (this.frameCount > 200) {
            float count = (float) this.frameCount;
            float jank40Rate = ((float) this.jankBuckets.get(40)) / count;
            SmoothStatsUtils.stats("f34", String.valueOf(jank40Rate));
            SmoothWaStats.getInstance().addJankStats("f34", jank40Rate);
            float jank80Rate = ((float) this.jankBuckets.get(80)) / count;
            SmoothStatsUtils.stats("f35", String.valueOf(jank80Rate));
            float jank120Rate = ((float) this.jankBuckets.get(120)) / count;
            SmoothStatsUtils.stats("f36", String.valueOf(jank120Rate));
            this.jankBuckets.clear();
            this.frameCount = 0;
        }
        // Reset every time so the gap between sessions isn't measured as one long frame.
        this.lastDrawTimeMs = -1;
    }
}
