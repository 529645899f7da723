// Stand-in for the Agoo push SDK (org.android.agoo.common): Config, the Agoo registration store.
package org.android.agoo.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps app key, ttid and this install's push device token in the "Agoo_AppStore" preferences.
 */
public final class a {
    private a() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Agoo_AppStore", Context.MODE_PRIVATE);
    }

    /** Saves the app key and ttid of the registration. */
    public static void l(Context context, String appKey, String ttId) {
        prefs(context).edit().putString("app_key", appKey).putString("app_tt_id", ttId).apply();
    }

    /** This install's device token, made once and then kept. */
    public static synchronized String cc(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("deviceId", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", token).apply();
        }
        return token;
    }
}
