/*
 * Assertion helpers that throw on failure: an AssertionError for a false condition, and a
 * RuntimeException when the caller is not on the main looper's thread. The thread check compares
 * thread ids.
 */
package com.uc.base.util.assistant;

import android.os.Looper;

public final class AssertUtil {

    public static final String TAG = "UcAssert";

    public static void uc_assert(boolean condition) {
        uc_assert(condition, null);
    }

    public static void uc_assert(boolean condition, String errorMessage) {
        if (!condition) {
            // The message goes to the Object constructor of AssertionError, so a null message
            // becomes the detail text "null".
            throw new AssertionError(errorMessage);
        }
    }

    public static void assertMainThread() {
        Thread currThread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();

        long currThreadId = currThread.getId();
        long mainThreadId = mainThread.getId();

        if (currThreadId != mainThreadId) {
            String currThreadName = currThread.getName();
            String mainThreadName = mainThread.getName();

            // Both ids and both names go into the message, so a failure log shows which thread
            // made the call.
            throw new RuntimeException("assertMainThread failed, currThread:" + currThreadId + ":"
                    + currThreadName + ", mainThread:" + mainThreadId + ":" + mainThreadName);
        }
    }

    /**
     * Uses the same id comparison as assertMainThread but returns the result instead of throwing.
     */
    public static boolean isInMainThread() {
        Thread currThread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();
        long currThreadId = currThread.getId();
        long mainThreadId = mainThread.getId();
        return currThreadId == mainThreadId;
    }

}
