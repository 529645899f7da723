// Stand-in for the UC video engine's com.UCMobile.Apollo.util.ContextUtils (Apollo native player):
// the app's data directory, with a trailing separator.
package com.UCMobile.Apollo.util;

import android.content.Context;

/**
 * Context helpers of the engine.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    public static String getDataDir(Context context) {
        String dir = context.getApplicationInfo().dataDir;
        if (dir == null) {
            dir = context.getFilesDir().getParent();
        }
        return dir.endsWith("/") ? dir : dir + "/";
    }
}
