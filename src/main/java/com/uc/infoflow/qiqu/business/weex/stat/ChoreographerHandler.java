/*
 * Drives frames on the main looper when no system Choreographer is in use. Each message is one
 * frame: it fixes the frame time, takes the callbacks now due from WeexChoreographer's queue, runs
 * them in due order, returns their nodes to the free list and posts the next message while
 * callbacks remain. It reads and writes the choreographer's package-private frame state
 * (mFrameScheduled, mLastFrameTimeNanos, mFrameIntervalNanos, mCallbacks), which only main-thread
 * code touches.
 */
package com.uc.infoflow.qiqu.business.weex.stat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class ChoreographerHandler extends Handler {
    final WeexChoreographer mChoreographer;

    ChoreographerHandler(WeexChoreographer weexChoreographer, Looper looper) {
        super(looper);
        mChoreographer = weexChoreographer;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A message that arrives while no frame is scheduled does nothing.
        WeexChoreographer choreographer = mChoreographer;
        long timestamp = System.nanoTime();
        if (choreographer.mFrameScheduled) {
            // Both clocks are read back to back, so delayedNanos is only the gap between the two
            // reads.
            long start = System.nanoTime();
            long delayedNanos = start - timestamp;
            if (delayedNanos >= choreographer.mFrameIntervalNanos) {
                long skippedFrames = delayedNanos / choreographer.mFrameIntervalNanos;
                if (skippedFrames >= 30L) {
                    new StringBuilder("Skipped ").append(skippedFrames).
                            append(" frames!  The application may be doing too much work on its main thread.");
                }
                // align the frame time to the last interval boundary
                timestamp = start - (delayedNanos % choreographer.mFrameIntervalNanos);
            }
            // A frame time earlier than the last dispatched one is dropped, and mFrameScheduled
            // stays set.
            if (timestamp >= choreographer.mLastFrameTimeNanos) {
                // Cleared before the callbacks run, so a callback that reposts itself through
                // postFrameCallback can schedule the next message.
                choreographer.mFrameScheduled = false;
                choreographer.mLastFrameTimeNanos = timestamp;
                long now = SystemClock.uptimeMillis();
                WeexChoreographer.CallbackNode callbacks = choreographer.mCallbacks.takeDueCallbacks(now);
                if (callbacks != null) {
                    WeexChoreographer.CallbackNode c = callbacks;
                    while (c != null) {
                        c.callback.doFrame(timestamp);
                        c = c.next;
                    }
                    // Nodes are recycled only after the whole list has run, because
                    // recycleCallback rewrites next and would break the traversal above.
                    do {
                        WeexChoreographer.CallbackNode next = callbacks.next;
                        choreographer.recycleCallback(callbacks);
                        callbacks = next;
                    } while (callbacks != null);
                }
                // Callbacks added during this frame with a later due time keep the message loop
                // going.
                if (choreographer.mCallbacks.hasCallbacks()) {
                    choreographer.scheduleFrame();
                }
                long end = System.nanoTime();
                // Scaling by 1e-6 turns nanoseconds into milliseconds; for example 2,500,000 ns
                // gives 2.5 ms.
                float frameMillis = (end - start) * 1.0E-6F;
                float latencyMillis = (start - timestamp) * 1.0E-6F;
                new StringBuilder("Frame: Finished, took ").append(frameMillis).
                        append(" ms, latency ").append(latencyMillis).append(" ms.");
            }
        }
    }
}
