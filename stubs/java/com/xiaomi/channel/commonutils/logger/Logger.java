// Stand-in for Xiaomi's common utilities (com.xiaomi.channel.commonutils.logger): the push SDK's log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/**
 * Writes the push SDK's log lines to logcat.
 */
public final class Logger {
    private static final String TAG = "MiPush";

    private Logger() {
    }

    public static void logMessage(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(Throwable error) {
        Log.e(TAG, "", error);
    }
}
