package com.uc.channelsdk.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Checks READ_PHONE_STATE through reflection, so it works on levels whose Context lacks
 * checkSelfPermission.
 */
public final class PermissionUtil {
    private static boolean permissionChecked;
    private static boolean phoneStateGranted;

    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    private static boolean runtimePermissionsSupported = false;

    private static Method checkSelfPermissionMethod = null;

    static {
        // Runtime permissions apply from API 23, and also on preview builds whose codename is
        // "MNC".
        runtimePermissionsSupported = "MNC".equals(Build.VERSION.CODENAME) || Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Determines if the caller has been granted READ_PHONE_STATE. The result
     * is cached after the first check.
     *
     * @return true if the permission is granted
     */
    public static boolean hasPhoneStatePermission(Context context) {
        // The first answer is kept for the life of the process. A grant or revoke after that is
        // never seen, and a null context on the first call caches false.
        if (permissionChecked) {
            return phoneStateGranted;
        }

        phoneStateGranted = checkSelfPermission(context, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        permissionChecked = true;

        return phoneStateGranted;
    }

    /**
     * Use reflection to find checkSelfPermission(String), which was added in
     * Android M (6.0). Below Android M the permission is treated as granted.
     *
     * @param permission the permission to check.
     * @return PackageManager.PERMISSION_GRANTED (0) or
     * PackageManager.PERMISSION_DENIED (-1)
     * @see PackageManager#checkPermission(String, String)
     */
    private static int checkSelfPermission(Context context, String permission) {
        // Below runtime permissions the check is skipped and the permission is reported as
        // granted.
        if (!runtimePermissionsSupported) {
            return PackageManager.PERMISSION_GRANTED;
        }

        if (context == null) {
            return PackageManager.PERMISSION_DENIED;
        }

        try {
            // The Method is looked up once, from the first context's class, and is reused for
            // every later context.
            if (checkSelfPermissionMethod == null) {
                Class<?> con = context.getClass();
                checkSelfPermissionMethod = con.getMethod("checkSelfPermission",
                        String.class);
                checkSelfPermissionMethod.setAccessible(true);
            }

            Object result = checkSelfPermissionMethod.invoke(context,
                    permission);

            return ((Integer) result).intValue();
        } catch (Exception e) {
            LogUtils.errorWithThrowable("ChannelSDK", "checkSelfPermission Error", e);
        }

        return PackageManager.PERMISSION_DENIED;
    }
}
