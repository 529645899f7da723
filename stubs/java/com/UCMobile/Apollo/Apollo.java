// Stand-in for the UC video engine's com.UCMobile.Apollo.Apollo (Apollo native player): engine
// version and native library set-up. The stand-in plays through the system media player and has
// no native libraries: it reports no version and extracts nothing.
package com.UCMobile.Apollo;

import android.content.Context;

/**
 * Version queries and native library extraction of the engine.
 */
public final class Apollo {

    private Apollo() {
    }

    /** Version of the loaded native engine; null when none is loaded. */
    public static String getVersion() {
        return null;
    }

    public static String getChildVer() {
        return null;
    }

    /** Whether the native engine was loaded for this context. */
    public static boolean isInitialized(Context context) {
        return false;
    }

    /** Whether version is at least minVersion, comparing dot-separated numbers. */
    public static boolean compareVersion(String minVersion, String version) {
        if (minVersion == null || version == null) {
            return false;
        }
        String[] min = minVersion.split("\\.");
        String[] cur = version.split("\\.");
        for (int i = 0; i < Math.max(min.length, cur.length); i++) {
            int a = i < min.length ? parse(min[i]) : 0;
            int b = i < cur.length ? parse(cur[i]) : 0;
            if (a != b) {
                return b > a;
            }
        }
        return true;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Extracts the engine's native libraries from an apk; there are none to extract here. */
    public static boolean extractLibs(String apkPath, String destDir, String tag) {
        return false;
    }
}
