// Stand-in for the UT device id SDK (com.ta.utdid2.common.util): the phone's IMEI and IMSI.
package com.ta.utdid2.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Gives 15-digit IMEI and IMSI values. Like the SDK when it may not read the phone's, they are
 * made up once per install and then kept.
 */
public final class PhoneInfoUtils {
    private PhoneInfoUtils() {
    }

    public static String getImei(Context context) {
        return stableDigits(context, "imei");
    }

    public static String getImsi(Context context) {
        return stableDigits(context, "imsi");
    }

    private static synchronized String stableDigits(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("utdid_phone", Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        if (value == null) {
            StringBuilder digits = new StringBuilder();
            Random random = new Random();
            for (int i = 0; i < 15; i++) {
                digits.append(random.nextInt(10));
            }
            value = digits.toString();
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
