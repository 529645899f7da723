/*
 * Sits in the login service as its cookie store and decides on each call where cookie work goes:
 * when LoginManager holds a host proxy, reads, flushes and removals go to it, otherwise to the
 * system CookieManager. The check reads manager.webViewProxy every time, so setting a new proxy,
 * or release() clearing it, takes effect without installing this wrapper again.
 */
package com.telnenor.tunion.core.login;

import android.os.Build;
import android.webkit.CookieManager;

import com.ali.auth.third.core.WebViewProxy;
import com.telnenor.tunion.core.util.LogUtil;
import com.telnenor.tunion.core.util.WebUtils;

class CookieWebViewProxy implements WebViewProxy {

    final LoginManager manager;

    CookieWebViewProxy(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        LogUtil.debug("setAcceptCookie");
        // The fallback keeps cookie acceptance working before a host proxy is set or after
        // release() has cleared it.
        if (manager.webViewProxy != null) {
            manager.webViewProxy.setAcceptCookie(accept);
            LogUtil.debug("setAcceptCookie finish");
        } else {
            CookieManager.getInstance().setAcceptCookie(accept);
        }
    }

    @Override
    public void setCookie(String url, String value) {
        LogUtil.debug("setCookie url:" + url);
        // Unlike the other methods, writes always go through WebUtils, whether or not a host proxy
        // is set.
        WebUtils.setCookie(url, value);
    }

    @Override
    public String getCookie(String url) {
        LogUtil.debug("getCookie");
        String result = null;
        if (manager.webViewProxy != null) {
            LogUtil.debug("getCookie finish");
            result = manager.webViewProxy.getCookie(url);
        } else {
            result = CookieManager.getInstance().getCookie(url);
        }
        return result;
    }

    @Override
    public void flush() {
        LogUtil.debug("flush");
        if (manager.webViewProxy != null) {
            manager.webViewProxy.flush();
            LogUtil.debug("flush finish");
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            // CookieManager.flush exists from API 21; on older systems this fallback does nothing.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            }
        }
    }

    @Override
    public void removeSessionCookie() {
        if (manager.webViewProxy != null) {
            manager.webViewProxy.removeSessionCookie();
        } else {
            CookieManager.getInstance().removeSessionCookie();
        }
    }

    @Override
    public void removeAllCookie() {
        if (manager.webViewProxy != null) {
            manager.webViewProxy.removeAllCookie();
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    public void removeExpiredCookie() {
        if (manager.webViewProxy != null) {
            manager.webViewProxy.removeExpiredCookie();
        } else {
            CookieManager.getInstance().removeExpiredCookie();
        }
    }
}
