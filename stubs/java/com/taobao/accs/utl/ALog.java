// Stand-in for the Taobao ACCS push SDK (com.taobao.accs.utl): the SDK's log.
package com.taobao.accs.utl;

import android.util.Log;

/**
 * Writes log lines with key/value pairs to logcat.
 */
public final class ALog {
    private static volatile boolean sUseTlog = true;

    private ALog() {
    }

    /** Whether lines also go to the vendor's file log; the stand-in has none. */
    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static void i(String tag, String message, Object... keyValues) {
        Log.i(tag, format(message, keyValues));
    }

    public static void e(String tag, String message, Object... keyValues) {
        Log.e(tag, format(message, keyValues));
    }

    public static void e(String tag, String message, Throwable error, Object... keyValues) {
        Log.e(tag, format(message, keyValues), error);
    }

    private static String format(String message, Object... keyValues) {
        StringBuilder line = new StringBuilder(String.valueOf(message));
        for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append(':').append(keyValues[i + 1]);
        }
        return line.toString();
    }
}
