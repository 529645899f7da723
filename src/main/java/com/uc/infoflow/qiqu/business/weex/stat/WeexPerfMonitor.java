/*
 * Samples the frame rate of a page about every 50 ms on the main thread. A FrameRateCounter on the
 * shared WeexChoreographer counts frames, and PerfSampleTask reposts itself through mHandler,
 * adding each period's fps and effective fps to running totals and then resetting the counter.
 * Averages follow as mTotalFps / mSampleCount and mTotalEffectiveFps / mSampleCount. The task
 * keeps running until its mStopped is set.
 */
package com.uc.infoflow.qiqu.business.weex.stat;

import android.os.Handler;
import android.os.Looper;

import com.uc.weex.WeexPageClient;

public final class WeexPerfMonitor {
    public WeexPerfMonitor(WeexPageClient owner) {
        mPageClient = owner;
    }

    public String mAppName;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public boolean mStarted;
    public int mTotalFps;
    public int mTotalEffectiveFps;
    public int mSampleCount;
    /**
     * WeexChoreographer.getInstance asserts the main thread, so the monitor must be built there.
     */
    public final FrameRateCounter mFrameStat = new FrameRateCounter(WeexChoreographer.getInstance());
    public final PerfSampleTask mSampleTask = new PerfSampleTask();
    public WeexPageClient mPageClient;

    public final class PerfSampleTask implements Runnable {
        public boolean mStopped;

        private PerfSampleTask() {
            mStopped = false;
        }

        @Override
        public final void run() {
            if (!mStopped) {
                int fps = (int)mFrameStat.getFps();
                // Casts are clamped so a negative rate cannot lower the totals.
                if (fps < 0) fps = 0;
                int efps = (int)mFrameStat.getEffectiveFps();
                if (efps < 0) efps = 0;
                mTotalFps += fps;
                mTotalEffectiveFps += efps;
                mSampleCount++;
                // Resetting makes each sample cover only frames since the previous one. Example: 4
                // frames over 50 ms are 3 intervals, 3 × 1e9 / 5e7 = 60.
                mFrameStat.reset();
                mHandler.postDelayed(this, 50L);
            }
        }
    }
}
