/*
 * Measures frame rate and jank by re-posting itself to WeexChoreographer on every frame and
 * recording the first and last frame times, the frame count and the jank count. getFps and
 * getEffectiveFps derive rates from the span between first and last frame, and reset starts a new
 * measurement period, which WeexPerfMonitor does after each sample. Setting mStopped ends the
 * chain, because doFrame then neither counts nor re-posts.
 */
package com.uc.infoflow.qiqu.business.weex.stat;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.TreeMap;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class FrameRateCounter implements WeexChoreographer.FrameCallback {
    public FrameRateCounter(WeexChoreographer weexChoreographer) {
        mChoreographer = weexChoreographer;
    }

    /**
     * -1 marks that no frame has been seen since construction or the last reset.
     */
    private long mFirstFrameNanos = -1L;
    private long mLastFrameNanos = -1L;
    public boolean mStopped = false;
    public final WeexChoreographer mChoreographer;
    private int mFrameCount = 0;
    private int mLastJankIndex = 0;
    private int mJankCount = 0;
    private int mSecondaryCount = 0;
    private boolean mRecording = false;
    private TreeMap mFrameRecords;

    @Override
    public final void doFrame(long frameTimeNanos) {
        if (!mStopped) {
            if (mFirstFrameNanos == -1L) {
                mFirstFrameNanos = frameTimeNanos;
            }
            mLastFrameNanos = frameTimeNanos;

            mFrameCount++;
            // frame slot of ~16.9 ms; skipping 4 or more slots counts as a jank
            int index = (int)(getElapsedMillis() / 16.9 + 1);
            // index is the slot number of this frame since the first one. Example: previous frame
            // at 50 ms gives (int)(50/16.9 + 1) = 3, this one at 135 ms gives 8, and 8 - 3 - 1 = 4
            // counts one jank.
            if (index - mLastJankIndex - 1 >= 4) {
                mJankCount++;
            }
            if (mRecording) {
                int secondaryIndex = mSecondaryCount - 1;
                FrameSample sample = new FrameSample(
                        mFrameCount - 1,
                        secondaryIndex,
                        index,
                        mJankCount,
                        getFps(), getEffectiveFps(), getElapsedMillis());
                mFrameRecords.put(System.currentTimeMillis(), sample);
            }
            mLastJankIndex = index;
            // Without re-posting, only a single frame would be counted.
            mChoreographer.postFrameCallback(this);
        }
    }

    /**
     * Counts intervals, not frames: 61 frames spread over 1e9 ns give 60.0. Zero or one frame
     * (first equals last) gives 0.0.
     */
    public final double getFps() {
        if (mLastFrameNanos == mFirstFrameNanos) {
            return 0.0;
        }
        return (mFrameCount - 1) * 1e9 / (mLastFrameNanos - mFirstFrameNanos);
    }

    public final double getEffectiveFps() {
        if (mLastFrameNanos == mFirstFrameNanos) {
            return 0.0;
        }
        return (mSecondaryCount - 1) * 1e9 / (mLastFrameNanos - mFirstFrameNanos);
    }

    /**
     * Truncates to whole milliseconds.
     */
    private int getElapsedMillis() {
        double nanoTime = (mLastFrameNanos - mFirstFrameNanos);
        return (int)(nanoTime / 1000000);
    }

    /**
     * mLastJankIndex and mStopped are left as they are; after a reset the first frame has index 1,
     * so an old mLastJankIndex cannot produce a jank.
     */
    public final void reset() {
        mFirstFrameNanos = -1L;
        mLastFrameNanos = -1L;
        mFrameCount = 0;
        mJankCount = 0;
        mSecondaryCount = 0;
        mRecording = false;
        mFrameRecords = null;
    }

    /**
     * In doFrame the frameMillis argument receives the frame slot index.
     */
    public static final class FrameSample {
        public final int jankCount;
        public final int frameMillis;
        public final double fps;
        public final double effectiveFps;
        public final int elapsedMillis;
        public final int frameIndex;
        public final int secondaryIndex;

        public FrameSample(int frameIndex, int secondaryIndex, int frameMillis, int jankCount, double fps, double effectiveFps, int elapsedMillis) {
            this.frameIndex = frameIndex;
            this.secondaryIndex = secondaryIndex;
            this.frameMillis = frameMillis;
            this.jankCount = jankCount;
            this.fps = fps;
            this.effectiveFps = effectiveFps;
            this.elapsedMillis = elapsedMillis;
        }
    }
}
