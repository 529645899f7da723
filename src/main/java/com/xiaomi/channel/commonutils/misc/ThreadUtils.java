/*
 * Checks whether the caller is on the main thread and, if so, only logs a message; nothing is
 * thrown, so the caller continues either way.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Looper;

import com.xiaomi.channel.commonutils.logger.Logger;

public final class ThreadUtils {
    public static void assertNotOnMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        Thread callingThread = Thread.currentThread();
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Logger.logMessage(new StringBuilder("can't do this on ui thread when debug_switch:false").toString());
        }
    }
}
