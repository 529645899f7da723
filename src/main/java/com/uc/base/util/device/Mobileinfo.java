package com.uc.base.util.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.uc.base.system.context.AppContextHolder;

/**
 * Facts about the phone: the ROM, the SMS service centre number (when known) and the system
 * version.
 */
public final class Mobileinfo {

    private static final Mobileinfo INSTANCE = new Mobileinfo();

    private Mobileinfo() {
    }

    public static Mobileinfo getInstance() {
        return INSTANCE;
    }

    /** Manufacturer, model and build of the ROM. */
    public static String getRomInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DISPLAY;
    }

    /** The SIM's operator number, "" when unknown. */
    public static String getSmsNo() {
        Context context = AppContextHolder.getApplicationContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static boolean isSystemVersionNotSmallerThan(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}
