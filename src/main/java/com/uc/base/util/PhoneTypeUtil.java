/*
 * Tells the phone maker from the build properties and the MIUI version from a system property.
 * getCurrentPhoneType checks lowercase substrings of Build.MANUFACTURER in a fixed order and
 * returns the first maker that matches; isMIPhone builds on it, while isMIBrand reads Build.BRAND
 * instead.
 */
package com.uc.base.util;

import android.os.Build;

import com.uc.base.system.SystemUtil;

import java.util.Locale;

/**
 * Tells the phone maker and ROM from the build properties.
 */
public final class PhoneTypeUtil {

    private PhoneTypeUtil() {
    }

    public static PhoneType getCurrentPhoneType() {
        // A null manufacturer becomes "", which matches no maker and gives OTHER; Locale.ROOT
        // keeps the lowercasing the same whatever the device language.
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (m.contains("xiaomi")) {
            return PhoneType.XIAOMI;
        }
        if (m.contains("meizu")) {
            return PhoneType.MEIZU;
        }
        if (m.contains("oppo")) {
            return PhoneType.OPPO;
        }
        if (m.contains("vivo")) {
            return PhoneType.VIVO;
        }
        if (m.contains("huawei")) {
            return PhoneType.HUAWEI;
        }
        if (m.contains("smartisan")) {
            return PhoneType.SMARTISAN;
        }
        return PhoneType.OTHER;
    }

    public static boolean isMeizuMXSeries() {
        return SystemUtil.isMeizuMXSeries();
    }

    public static boolean isMIBrand() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMIPhone() {
        return getCurrentPhoneType() == PhoneType.XIAOMI;
    }

    /** MIUI reports its version code in ro.miui.ui.version.code; V5 is code 3. */
    public static boolean isMIUISystemV5OrAbove() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.miui.ui.version.code", "");
            // An absent property comes back as "" and gives false; a value that is not a number
            // throws and also gives false in the catch. For example, code "4" gives true and "2"
            // gives false.
            return v != null && v.toString().length() > 0 && Integer.parseInt(v.toString()) >= 3;
        } catch (Throwable t) {
            return false;
        }
    }
}
