/*
 * Relays the LoginService logout result to the caller of LoginManager.logout, then syncs WebView
 * cookies when the manager still holds an app context. Unlike MemberAuthCallback, the caller is
 * told before the sync runs, on both success and failure.
 */
package com.telnenor.tunion.core.login;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.telnenor.tunion.core.util.LogUtil;
import com.telnenor.tunion.core.util.WebUtils;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;

class MemberLogoutCallback implements LogoutCallback {

    final LoginManager manager;

    /**
     * Null when logout came from logoutSilently; the cookie sync still runs then.
     */
    final TUnionLogoutCallback callback;

    MemberLogoutCallback(LoginManager manager, TUnionLogoutCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        LogUtil.debug("loginService.logout onSuccess");
        if (callback != null) {
            callback.onSuccess();
        }
        if (manager.appContext != null) {
            WebUtils.syncCookies(manager.appContext.getApplicationContext());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
        if (manager.appContext != null) {
            WebUtils.syncCookies(manager.appContext.getApplicationContext());
        }
    }
}
