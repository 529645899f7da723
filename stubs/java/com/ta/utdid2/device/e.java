// Stand-in for the UT device id SDK (com.ta.utdid2.device): UTUtdid, the install's device id.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * The utdid of this install: 24 Base64 characters made once and kept in the "utdid_store"
 * preferences.
 */
public final class e {
    private e() {
    }

    public static synchronized String eG(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid_store", Context.MODE_PRIVATE);
        String utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
            prefs.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }
}
