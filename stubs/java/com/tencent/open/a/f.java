// Stand-in for the Tencent QQ Open SDK (com.tencent.open.a): the SDK's log.
package com.tencent.open.a;

import android.util.Log;

/**
 * Writes the SDK's log lines to logcat.
 */
public final class f {
    private f() {
    }

    /** Info-level log line. */
    public static void c(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
