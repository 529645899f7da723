package com.telnenor.tunion.sdk;

/**
 * The host app's web engine cookies, used for the sign-in cookies instead of android's
 * CookieManager when the app sets one.
 */
public interface TUnionWebViewProxy {
    void setAcceptCookie(boolean accept);

    void setCookie(String url, String value);

    String getCookie(String url);

    void flush();

    void removeSessionCookie();

    void removeAllCookie();

    void removeExpiredCookie();
}
