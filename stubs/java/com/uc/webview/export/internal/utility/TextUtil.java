// Stand-in for the UC web engine's com.uc.webview.export.internal.utility.TextUtil (UC WebView
// SDK): text helpers.
package com.uc.webview.export.internal.utility;

/**
 * Text helpers of the engine.
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
