package com.uc.base.push.syssync;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Finds the content authority that the push process's account sync (the hourly sync wake-up)
 * runs against: the authority of a content provider this app declares.
 */
public final class SyncAccountHelper {

    private SyncAccountHelper() {
    }

    /**
     * Returns the authority of the provider named providerClass, or with null of a provider
     * declared in this package (syssync); null when the app declares none.
     */
    public static String getAuthority(Context context, String providerClass) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return null;
            }
            for (ProviderInfo provider : info.providers) {
                if (providerClass == null ? provider.name.startsWith(SyncAccountHelper.class.getPackage().getName())
                        : providerClass.equals(provider.name)) {
                    return provider.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }
}
