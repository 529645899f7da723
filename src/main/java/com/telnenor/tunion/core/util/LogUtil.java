/*
 * Debug output is written when either LogUtil.debugEnabled or DebugConfig.debug is true; errors
 * are always written, under the given tag, or under TAG when that is null.
 */
package com.telnenor.tunion.core.util;

import android.util.Log;

/**
 * The union SDK's log, on while debug logging is enabled.
 */
public final class LogUtil {
    public static final String TAG = "TUnionSDK";
    public static boolean debugEnabled;

    private LogUtil() {
    }

    public static void debug(String message) {
        if (debugEnabled || DebugConfig.debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        Log.e(tag == null ? TAG : tag, String.valueOf(message));
    }
}
