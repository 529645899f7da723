package com.uc.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the system download manager can be used.
 */
public final class SystemDownloadUtil {

    private static final String PROVIDER = "com.android.providers.downloads";

    private SystemDownloadUtil() {
    }

    /** True unless the download provider is disabled (or the service is missing). */
    public static boolean isAvailable(Context context) {
        if (context == null || context.getSystemService(Context.DOWNLOAD_SERVICE) == null) {
            return false;
        }
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(PROVIDER);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // the provider package is not installed; the service answers anyway
            return true;
        }
    }
}
