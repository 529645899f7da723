// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the sign-in service of a local test
// member.
package com.ali.auth.third.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.ali.auth.third.core.WebViewProxy;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.callback.LogoutCallback;

/**
 * Signs in the local test member, as the member server would after the user agreed: the session
 * carries {@link #TEST_USER_TOKEN} (which the local account stand-in server accepts) and the
 * member id is written as the "unb" cookie through the app's {@link WebViewProxy}, or, when the
 * app set none, into the web view's cookies, as the member's web sign-in does.
 */
public final class LocalLoginService implements LoginService {
    /** Access token of the local test member. */
    public static final String TEST_USER_TOKEN = "local-test-user-taobao-token";
    /** Member id of the local test member. */
    public static final String TEST_USER_ID = "local-test-user-taobao";
    private static final String COOKIE_URL = "https://login.m.taobao.com";
    private static final long SESSION_MILLIS = 30L * 24 * 3600 * 1000;

    private volatile Session mSession;
    private volatile WebViewProxy mProxy;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void auth(final LoginCallback callback) {
        Session session = new Session();
        session.nick = "LocalTestUser";
        session.avatarUrl = "";
        session.userid = TEST_USER_ID;
        session.openId = TEST_USER_ID;
        session.openSid = TEST_USER_ID;
        session.topAccessToken = TEST_USER_TOKEN;
        session.topExpireTime = System.currentTimeMillis() + SESSION_MILLIS;
        mSession = session;
        WebViewProxy proxy = mProxy;
        String cookie = "unb=" + TEST_USER_ID + "; Domain=.taobao.com; Path=/";
        if (proxy != null) {
            proxy.setCookie(COOKIE_URL, cookie);
            proxy.flush();
        } else {
            CookieManager.getInstance().setCookie(COOKIE_URL, cookie);
            CookieManager.getInstance().flush();
        }
        final Session result = session;
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    @Override
    public void logout(Activity activity, final LogoutCallback callback) {
        mSession = null;
        WebViewProxy proxy = mProxy;
        if (proxy != null) {
            proxy.removeSessionCookie();
            proxy.flush();
        } else {
            CookieManager.getInstance().removeSessionCookies(null);
            CookieManager.getInstance().flush();
        }
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    @Override
    public Session getSession() {
        return mSession;
    }

    @Override
    public boolean checkSessionValid() {
        Session session = mSession;
        return session != null && System.currentTimeMillis() < session.topExpireTime;
    }

    @Override
    public void setWebViewProxy(WebViewProxy proxy) {
        mProxy = proxy;
    }

    /** A member sign-in page: a login.* taobao host whose path names login. */
    @Override
    public boolean isLoginUrl(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        String host = uri == null ? null : uri.getHost();
        String path = uri == null ? null : uri.getPath();
        return host != null && host.startsWith("login.") && host.endsWith("taobao.com")
                && path != null && path.contains("login");
    }

    /** A member sign-out page: a login.* taobao host whose path names logout. */
    @Override
    public boolean isLogoutUrl(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        String host = uri == null ? null : uri.getHost();
        String path = uri == null ? null : uri.getPath();
        return host != null && host.startsWith("login.") && host.endsWith("taobao.com")
                && path != null && path.contains("logout");
    }
}
