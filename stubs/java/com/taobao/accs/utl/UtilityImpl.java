// Stand-in for the Taobao ACCS push SDK (com.taobao.accs.utl): the SDK's device and app helpers.
package com.taobao.accs.utl;

import android.content.Context;

/**
 * The app key the app was bound with and this install's push device id.
 */
public final class UtilityImpl {
    private UtilityImpl() {
    }

    /** The app key given to bindApp or the Agoo registration, or null. */
    public static String getAppkey(Context context) {
        return context == null ? null : org.android.agoo.common.a.prefs(context).getString("app_key", null);
    }

    /** This install's device id. */
    public static String be(Context context) {
        return org.android.agoo.common.a.cc(context);
    }
}
