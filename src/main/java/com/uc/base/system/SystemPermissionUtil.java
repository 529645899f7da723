package com.uc.base.system;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.uc.business.us.IUsBaseDataChangeListerner;

import java.util.HashMap;

/**
 * Install state of the app (new install, replace install, upgrade, first launch after an update),
 * found once per process from the version code stored at the previous start, and the runtime
 * permissions the features check before they run.
 */
public final class SystemPermissionUtil implements IUsBaseDataChangeListerner {

    private static final String PREFS = "install_state";
    private static final String KEY_VERSION = "last_version_code";
    private static final SystemPermissionUtil INSTANCE = new SystemPermissionUtil();

    /** -1 until read; otherwise the version code stored before this process started. */
    private static long sPreviousVersion = Long.MIN_VALUE;
    private static long sCurrentVersion;

    private SystemPermissionUtil() {
    }

    public static SystemPermissionUtil getInstance() {
        return INSTANCE;
    }

    /** Base data changes leave the install state as it is. */
    @Override
    public void onBaseDataChange(int operation, int type, HashMap list) {
    }

    private static synchronized void load(Context context) {
        if (sPreviousVersion != Long.MIN_VALUE || context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext()
                : context;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            sCurrentVersion = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            sCurrentVersion = 0;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sPreviousVersion = prefs.getLong(KEY_VERSION, -1L);
        prefs.edit().putLong(KEY_VERSION, sCurrentVersion).apply();
    }

    /** No version was stored before: the first start after installing. */
    public static boolean isNewInstall(Context context) {
        load(context);
        return sPreviousVersion == -1L;
    }

    /** Another version was stored before: the app was installed over an older or newer one. */
    public static boolean isReplaceInstall(Context context) {
        load(context);
        return sPreviousVersion != -1L && sPreviousVersion != sCurrentVersion;
    }

    public static boolean isUpgrade(Context context) {
        load(context);
        return sPreviousVersion != -1L && sPreviousVersion < sCurrentVersion;
    }

    public static boolean isFirstLaunch(Context context) {
        return isNewInstall(context);
    }

    public static boolean isFirstStartAfterUpdate(Context context) {
        return isReplaceInstall(context);
    }

    // ---- permissions ----

    private static boolean granted(Context context, String permission) {
        return context != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasLocationPermission(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Whether the phone state (device ids) may be read. */
    public static boolean isGranted(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasPermission(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean checkPermission(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean isAllowed(Context context) {
        return hasStoragePermission(context);
    }

    public static boolean checkPrimaryPermission(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean checkSecondaryPermission(Context context) {
        return granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Location is restricted while neither location permission is granted. */
    public static boolean isRestricted(Context context) {
        return !hasLocationPermission(context);
    }
}
