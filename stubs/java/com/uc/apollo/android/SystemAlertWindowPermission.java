// Stand-in for the UC video engine's com.uc.apollo.android.SystemAlertWindowPermission (Apollo
// player SDK): whether the app may draw the little window over other apps.
package com.uc.apollo.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks the overlay (system alert window) permission.
 */
public final class SystemAlertWindowPermission {

    private SystemAlertWindowPermission() {
    }

    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
