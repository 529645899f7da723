/*
 * Reads the IMEI from the telephony service of the context held by AppContextHolder. It gives ""
 * when there is no context, no service or no IMEI, or when the call throws a SecurityException or
 * an UnsupportedOperationException.
 */
package com.uc.base.util.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.uc.base.system.context.AppContextHolder;

/**
 * The device's IMEI, when the app may read it; "" otherwise.
 */
public final class IMEIUtil {

    private IMEIUtil() {
    }

    public static String getIMEI() {
        Context context = AppContextHolder.getApplicationContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }
}
