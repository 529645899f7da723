/*
 * Captures facts about the host app and device once, at construction, from the given context and
 * app key; an existing instance does not see later cookie or setting changes. A missing version or
 * app key falls back to "". The cookie value can be null when no such cookie exists.
 */
package com.telnenor.tunion.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * What the union server is told about the host app and device: package, version, app and cookie
 * ids.
 */
public final class AppInfo {
    private final String mPackageName;
    private final String mAppVersion;
    private final String mAliApp;
    private final String mAcookie;
    private final String mMcid;

    public AppInfo(Context context, String appKey) {
        mPackageName = context.getPackageName();
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(mPackageName, 0);
            // Any failure of the package lookup leaves the version as "" rather than stopping
            // construction.
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // unknown version
        }
        mAppVersion = version;
        mAliApp = appKey == null ? "" : appKey;
        // Reads the named cookie of the mobile sign-in host; the result is null when there is no
        // cookie string or no cookie of that name.
        mAcookie = WebUtils.getCookieValue(WebUtils.getCookieString(context), "cna");
        mMcid = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getAliApp() {
        return mAliApp;
    }

    public String getAcookie() {
        return mAcookie;
    }

    public String getMcid() {
        // Null from the settings lookup is turned into "" here, on every read.
        return mMcid == null ? "" : mMcid;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
