// Stand-in for the UT device id SDK (com.ta.utdid2.c): AidStorageController, the kept aids.
package com.ta.utdid2.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each app's aid ({@link #p}) and the time it was got ({@link #q}) in the "aid_store"
 * preferences.
 */
public final class c {
    private c() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("aid_store", Context.MODE_PRIVATE);
    }

    /** The kept aid of the app, or "". */
    public static String p(Context context, String appName, String token) {
        return prefs(context).getString("aid_" + appName, "");
    }

    /** When the kept aid was got (milliseconds, as text), or "". */
    public static String q(Context context, String appName, String token) {
        return prefs(context).getString("time_" + appName, "");
    }

    public static void save(Context context, String appName, String aid) {
        prefs(context).edit().putString("aid_" + appName, aid)
                .putString("time_" + appName, String.valueOf(System.currentTimeMillis())).apply();
    }
}
