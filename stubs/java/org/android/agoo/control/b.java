// Stand-in for the Agoo push SDK (org.android.agoo.control): NotifManager, which reports the tokens of
// other push channels.
package org.android.agoo.control;

import android.content.Context;

/**
 * Records the token of a vendor push channel (e.g. "HW_TOKEN", "MI_TOKEN") in the Agoo store.
 */
public final class b {
    private static volatile Context sContext;

    public void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    /** Records the token under its type. */
    public static void l(String token, String type, boolean force) {
        Context context = sContext;
        if (context != null && token != null && type != null) {
            org.android.agoo.common.a.prefs(context).edit().putString(type, token).apply();
        }
    }
}
