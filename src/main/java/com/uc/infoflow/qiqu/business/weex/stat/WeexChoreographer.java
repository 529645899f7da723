/*
 * Dispatches frame callbacks on the main thread. From API 16 on it posts one FrameDispatcher to
 * the system Choreographer, which runs every due callback each vsync; on older systems
 * ChoreographerHandler sends itself messages about every 16 ms. Both paths share
 * FrameCallbackQueue, a list sorted by due time whose nodes are reused through a free list.
 * Callbacks run once per post, so a caller that wants every frame, such as FrameRateCounter, must
 * post itself again. Every public entry point asserts it is on the main looper, and the
 * package-private fields are shared with ChoreographerHandler without locking.
 */
package com.uc.infoflow.qiqu.business.weex.stat;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Choreographer;

import com.uc.base.util.assistant.UCAssert;

public class WeexChoreographer {
    public interface FrameCallback {
        void doFrame(long frameTimeNanos);
    }

    private static WeexChoreographer sInstance;
    long mFrameIntervalNanos;
    FrameCallbackQueue mCallbacks;
    long mLastFrameTimeNanos;
    boolean mFrameScheduled;
    /**
     * Milliseconds added to the last frame time to pick the handler path's next frame.
     */
    private static volatile long sVsyncOffsetMs = 16;
    /**
     * Head of the free list of recycled nodes, reused by addCallback.
     */
    private CallbackNode mFreeCallbacks;
    private Choreographer mChoreographer;
    private Choreographer.FrameCallback mFrameCallback;
    /**
     * Ensures at most one FrameDispatcher is pending with the system Choreographer.
     */
    private boolean mChoreographerPosted;
    private boolean mUseChoreographer;
    private Handler mHandler;

    /**
     * The lock makes creation single, but the assert means it is expected to be called only on the
     * main thread.
     */
    public static WeexChoreographer getInstance() {
        UCAssert.mustOk(Looper.myLooper() == Looper.getMainLooper());
        synchronized (WeexChoreographer.class) {
            if (sInstance == null) {
                sInstance = new WeexChoreographer();
            }
            return sInstance;
        }
    }

    private WeexChoreographer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mUseChoreographer = true;
        }
        mCallbacks = new FrameCallbackQueue();
        if (mUseChoreographer) {
            mChoreographer = Choreographer.getInstance();
            mFrameCallback = new FrameDispatcher();
            mChoreographerPosted = false;
        } else {
            // Without a system Choreographer, frames are driven by a handler at ~60 fps
            mHandler = new ChoreographerHandler(this, Looper.myLooper());
            // 1e9 / 60 truncates to 16,666,666 ns.
            mFrameIntervalNanos = (long) (1000000000 / 60.0);
        }
    }

    /**
     * On the Choreographer path the due time is now, so the callback runs on the next system
     * frame. On the handler path 16,666,666 / 1,000,000 = 16, so it is due 16 ms later.
     */
    public final void postFrameCallback(FrameCallback callback) {
        UCAssert.mustOk(Looper.myLooper() == Looper.getMainLooper());
        if (mUseChoreographer) {
            long now = SystemClock.uptimeMillis();
            mCallbacks.addCallback(now, callback);
            if (!mChoreographerPosted) {
                mChoreographer.postFrameCallback(mFrameCallback);
                mChoreographerPosted = true;
            }
        } else {
            long dueTime = SystemClock.uptimeMillis() + (mFrameIntervalNanos / 1000000);
            mCallbacks.addCallback(dueTime, callback);
            scheduleFrame();
        }
    }

    /**
     * Only reached on the handler path, the only case in which mHandler is created. Example: last
     * frame at 1,000 ms gives a message at 1,016 ms, or now if that is later.
     */
    final void scheduleFrame() {
        if (!mFrameScheduled) {
            mFrameScheduled = true;
            long now = SystemClock.uptimeMillis();
            long nextFrameTime = Math.max(mLastFrameTimeNanos / 1000000 + sVsyncOffsetMs, now);
            Message msg = mHandler.obtainMessage(0);
            mHandler.sendMessageAtTime(msg, nextFrameTime);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private final class FrameDispatcher implements Choreographer.FrameCallback {
        private FrameDispatcher() {
        }

        @Override
        public final void doFrame(long frameTimeNanos) {
            // Cleared first so a callback that reposts itself during this frame posts the
            // dispatcher again.
            mChoreographerPosted = false;
            long now = SystemClock.uptimeMillis();
            CallbackNode callbacks = mCallbacks.takeDueCallbacks(now);
            if (callbacks != null) {
                CallbackNode c = callbacks;
                while (c != null) {
                    c.callback.doFrame(frameTimeNanos);
                    c = c.next;
                }
                do {
                    CallbackNode next = callbacks.next;
                    recycleCallback(callbacks);
                    callbacks = next;
                } while (callbacks != null);
            }
            // If the dispatcher was posted again but the queue is empty, the pending system
            // callback is withdrawn.
            if (mChoreographerPosted && !mCallbacks.hasCallbacks()) {
                mChoreographer.removeFrameCallback(mFrameCallback);
                mChoreographerPosted = false;
            }
        }
    }

    /**
     * Dropping the callback reference keeps pooled nodes from holding callers alive; the node
     * becomes the new head of the free list.
     */
    void recycleCallback(CallbackNode callback) {
        callback.callback = null;
        callback.next = mFreeCallbacks;
        mFreeCallbacks = callback;
    }

    final class CallbackNode {
        public CallbackNode next;
        public long dueTime;
        public FrameCallback callback;
    }

    // Singly linked list of pending callbacks, kept sorted by due time.
    final class FrameCallbackQueue {
        private CallbackNode mHead;

        public final boolean hasCallbacks() {
            return mHead != null;
        }

        /**
         * Since the list is sorted, the due nodes form a prefix, which is cut off null-terminated
         * and returned. Example: due times 10, 12, 20 with now 15 return 10 then 12, and 20
         * becomes the head.
         */
        public final CallbackNode takeDueCallbacks(long now) {
            CallbackNode head = mHead;
            if (head != null && head.dueTime <= now) {
                CallbackNode node = head;
                CallbackNode next = head.next;
                while (next != null) {
                    if (next.dueTime <= now) {
                        node = next;
                        next = next.next;
                    } else {
                        node.next = null;
                        break;
                    }
                }
                mHead = next;
                return head;
            }
            return null;
        }

        /**
         * A node with the same due time as existing ones is placed after them, so equal times run
         * in posting order. Example: adding 20 to 10, 20 gives 10, 20, new 20. Posting the same
         * callback twice adds two nodes and runs it twice.
         */
        public final void addCallback(long dueTime, FrameCallback callback) {
            CallbackNode node = mFreeCallbacks;
            if (node == null) {
                node = new CallbackNode();
            } else {
                mFreeCallbacks = node.next;
                node.next = null;
            }
            node.dueTime = dueTime;
            node.callback = callback;

            CallbackNode head = mHead;
            if (head == null) {
                mHead = node;
            } else {
                if (dueTime < head.dueTime) {
                    node.next = head;
                    mHead = node;
                } else {
                    CallbackNode entry = head;
                    CallbackNode next = entry.next;
                    while (next != null) {
                        if (dueTime < next.dueTime) {
                            node.next = next;
                            break;
                        }
                        entry = next;
                        next = next.next;
                    }
                    entry.next = node;
                }
            }
        }
    }
}
