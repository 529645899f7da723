// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the SDK's log settings.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Switches the SDK's file log; the stand-in writes no file log.
 */
public final class Logger {
    private Logger() {
    }

    public static void disablePushFileLog(Context context) {
    }
}
