/*
 * Relays the result of LoginService.auth to the caller, syncing WebView cookies into the app
 * context on success and on failure, so the sync has already run when the caller's callback fires.
 */
package com.telnenor.tunion.core.login;

import android.text.TextUtils;

import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.telnenor.tunion.core.util.LogUtil;
import com.telnenor.tunion.core.util.WebUtils;
import com.telnenor.tunion.sdk.TUnionLoginCallback;

class MemberAuthCallback implements LoginCallback {

    final LoginManager manager;

    final TUnionLoginCallback callback;

    MemberAuthCallback(LoginManager manager, TUnionLoginCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Session session) {
        // session must be non-null here, since its nick and avatarUrl are read for the log.
        LogUtil.debug("授权成功" + session.nick  + session.avatarUrl);
        if (manager.appContext != null) {
            WebUtils.syncCookies(manager.appContext.getApplicationContext());
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            LogUtil.debug("授权取消" + code + message);
        }

        // Cookies are synced after a failed or cancelled auth too.
        if (manager.appContext != null) {
            WebUtils.syncCookies(manager.appContext.getApplicationContext());
        }

        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
