package com.telnenor.tunion.core.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

/**
 * The sign-in cookies of the Taobao domains in android's CookieManager, and the SDK's user agent.
 */
public final class WebUtils {
    /** The mobile sign-in host whose cookies carry the signed-in member. */
    static final String COOKIE_URL = "https://login.m.taobao.com";

    private WebUtils() {
    }

    public static String getCookieString(Context context) {
        try {
            return CookieManager.getInstance().getCookie(COOKIE_URL);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String getCookieValue(String cookies, String name) {
        if (cookies == null) {
            return null;
        }
        for (String part : cookies.split(";")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(name)) {
                return pair[1];
            }
        }
        return null;
    }

    public static void setCookie(String url, String value) {
        try {
            CookieManager.getInstance().setCookie(url, value);
        } catch (RuntimeException e) {
            LogUtil.debug("setCookie failed " + e);
        }
    }

    /** Writes the cookies out so the web views see the sign-in state. */
    public static void syncCookies(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush();
            }
        } catch (RuntimeException e) {
            LogUtil.debug("syncCookies failed " + e);
        }
    }

    /** The mark the SDK adds to a web view's user agent. */
    public static String getUserAgent() {
        return " AliApp(TUnionSDK/0.2.2)";
    }
}
