package com.uc.base.push.daemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.uc.base.system.context.AppContextHolder;

/**
 * Helpers for the push process's keep-alive daemon.
 */
public final class PushDaemonUtil {

    private PushDaemonUtil() {
    }

    /** The guard runs only where the app declares {@link PushGuardService}. */
    public static boolean isGuardEnabled() {
        Context context = AppContextHolder.getApplicationContext();
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, PushGuardService.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
