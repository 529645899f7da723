// Stand-in for the UC web engine's com.uc.webview.export.internal.utility.Utils (UC WebView SDK):
// internal helpers of the engine.
package com.uc.webview.export.internal.utility;

/**
 * Internal helpers of the engine.
 */
public final class Utils {
    private static volatile boolean sStatDisabled;

    private Utils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Whether the engine's statistics are switched off. */
    public static boolean isStatDisabled() {
        return sStatDisabled;
    }

    public static void setStatDisabled(boolean disabled) {
        sStatDisabled = disabled;
    }
}
