// Stand-in for the UC web engine's com.uc.webview.export.internal.utility.StringUtil (UC WebView
// SDK): string helpers.
package com.uc.webview.export.internal.utility;

/**
 * String helpers of the engine.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
