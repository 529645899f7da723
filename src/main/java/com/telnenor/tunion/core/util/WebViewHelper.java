/*
 * Reads and sets a web view's settings and user agent whether the object is android's WebView or
 * another object with methods of the same names, which are reached by reflection. getSettings
 * feeds readUserAgent and writeUserAgent, and getUserAgent chains the first two. Reads that fail
 * give null, and a failed write is only logged.
 */
package com.telnenor.tunion.core.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Reads and sets the user agent of the host's web view, which may be android's WebView or the
 * host's web engine (reached by its getSettings/getUserAgentString methods).
 */
public final class WebViewHelper {
    private WebViewHelper() {
    }

    public static Object getSettings(Object webView) {
        if (webView instanceof WebView) {
            return ((WebView) webView).getSettings();
        }
        try {
            // The reflective lookup finds only public methods, inherited ones included; any
            // lookup, access or invocation error is caught and gives null.
            return webView == null ? null : webView.getClass().getMethod("getSettings").invoke(webView);
        } catch (Exception e) {
            return null;
        }
    }

    public static String readUserAgent(Object settings) {
        if (settings instanceof WebSettings) {
            return ((WebSettings) settings).getUserAgentString();
        }
        try {
            // A return value that is not a String throws ClassCastException, which is caught
            // below, so the result is null.
            return settings == null ? null : (String) settings.getClass().getMethod("getUserAgentString").invoke(settings);
        } catch (Exception e) {
            return null;
        }
    }

    static void writeUserAgent(Object settings, String userAgent) {
        if (settings instanceof WebSettings) {
            ((WebSettings) settings).setUserAgentString(userAgent);
            return;
        }
        try {
            if (settings != null) {
                settings.getClass().getMethod("setUserAgentString", String.class).invoke(settings, userAgent);
            }
        } catch (Exception e) {
            LogUtil.debug("setUserAgentString failed " + e);
        }
    }

    public static String getUserAgent(Object webView) {
        return readUserAgent(getSettings(webView));
    }
}
