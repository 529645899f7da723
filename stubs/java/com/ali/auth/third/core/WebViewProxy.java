// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the app's cookie store for sign-in.
package com.ali.auth.third.core;

/**
 * Where the SDK writes and reads the sign-in cookies.
 */
public interface WebViewProxy {
    void setAcceptCookie(boolean accept);

    void setCookie(String url, String value);

    String getCookie(String url);

    void flush();

    void removeSessionCookie();

    void removeAllCookie();

    void removeExpiredCookie();
}
