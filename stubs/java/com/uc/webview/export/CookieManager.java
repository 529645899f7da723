// Stand-in for the UC web engine's com.uc.webview.export.CookieManager (UC WebView SDK): the
// engine's cookies, kept by the system cookie manager.
package com.uc.webview.export;

/**
 * Reads and writes the cookies the web views send.
 */
public class CookieManager {
    private static CookieManager sInstance;

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    private static android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        system().setCookie(url, value);
    }

    public String getCookie(String url) {
        return system().getCookie(url);
    }

    public void removeSessionCookie() {
        system().removeSessionCookies(null);
    }

    public void removeAllCookie() {
        system().removeAllCookies(null);
    }

    public void removeExpiredCookie() {
        system().removeExpiredCookie();
    }

    public void flush() {
        system().flush();
    }
}
