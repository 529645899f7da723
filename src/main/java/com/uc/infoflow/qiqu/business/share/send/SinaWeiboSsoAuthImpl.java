/*
 * Bridges the Weibo SDK's SSO flow to an ISSOLoginResultListener: the constructor builds an
 * AuthInfo and SsoHandler, startSSOAuth or authFromSinaClint call authorize with this object as
 * the callback, and the hosting activity must pass its results through handleResult so the SDK can
 * call onComplete, onCancel or onWeiboException. Each outcome becomes an SsoLoginResult for
 * platform 0 sent to the listener, and most paths also record a login stat with the client-support
 * flag. cancelSSOAuth only suppresses the failure reports that go through notifyLoginFailed;
 * success and cancel callbacks still reach the listener.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class SinaWeiboSsoAuthImpl implements WeiboAuthListener, SinaWeiboSSOAuthInterface {
    private AuthInfo authInfo;
    ISSOLoginResultListener loginListener;
    private boolean cancelled;
    private SsoHandler ssoHandler;
    private boolean weiboClientSupported;

    public SinaWeiboSsoAuthImpl(Context context) {
        this.authInfo = new AuthInfo(context, AppConfig.getAdAppId(), "http://www.newsapp.example/", null);
        try {
            // The context must be an Activity; if construction fails ssoHandler stays null, so
            // handleResult and authFromSinaClint do nothing, and the failure report reaches no one
            // because no listener has been set yet.
            this.ssoHandler = new SsoHandler((Activity) context, this.authInfo);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            notifyLoginFailed();
        }
    }

    @Override
    public final void startSSOAuth() {
        // Clears the cancel flag so a fresh attempt can report failures again.
        this.cancelled = false;
        this.ssoHandler.authorize(this);
    }

    @Override
    public final void cancelSSOAuth() {
        this.cancelled = true;
    }

    @Override
    public final void handleResult(int requestCode, int resultCode, Intent data) {
        if (this.ssoHandler != null) {
            // Passes the activity result to the SDK, which then calls one of this object's
            // WeiboAuthListener methods.
            this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public final void authFromSinaClint() {
        if (this.ssoHandler != null) {
            this.ssoHandler.authorize(this);

            StatReporter.LoginStatHolder.getInstance();
            // The first stat argument follows the path taken: 0 when authorization starts here, 1
            // on success, 2 on cancel, -1 on an SDK exception, -2 on an invalid token.
            StatReporter.statWeiboLogin(0, "", this.weiboClientSupported, 0);
        }
    }

    @Override
    public final void setIsWeiboClientSupport(boolean weiboClientSupport) {
        this.weiboClientSupported = weiboClientSupport;

    }

    private void notifyLoginFailed() {
        if (this.loginListener != null && !this.cancelled) {
            ISSOLoginResultListener listener = this.loginListener;
            SsoLoginResult authResult = new SsoLoginResult();
            // A listener such as ShareLoginController answers CODE_FALLBACK by opening its web
            // login window.
            authResult.errorCode = SsoLoginResult.CODE_FALLBACK;
            authResult.platformId = 0;
            authResult.data = new Bundle();
            listener.onSSOLoginFailed(authResult);
        }
    }

    @Override
    public final void setLoginListener(ISSOLoginResultListener listener) {
        this.loginListener = listener;
    }

    @Override
    public final void onCancel() {
        SsoLoginResult authResult = new SsoLoginResult();
        // Cancel is reported as CODE_CANCEL and, unlike the fallback path, is sent even after
        // cancelSSOAuth.
        authResult.errorCode = SsoLoginResult.CODE_CANCEL;
        authResult.platformId = 0;
        if (this.loginListener != null) {
            this.loginListener.onSSOLoginFailed(authResult);
        }

        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statWeiboLogin(2, "", this.weiboClientSupported, 0);
    }

    @Override
    public final void onComplete(Bundle bundle) {
        if (bundle == null) {
            notifyLoginFailed();
            return;
        }
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
        // A missing token or one whose session is not valid is treated as a failure, which sends
        // the listener to the web fallback.
        if (token == null || !token.isSessionValid()) {
            notifyLoginFailed();

            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statWeiboLogin(-2, "", this.weiboClientSupported, 0);
            return;
        }
        // The valid token is saved through the SDK's AccessTokenKeeper whether or not a listener
        // is set.
        AccessTokenKeeper.writeAccessToken(AppContextHolder.getContext(), token);
        SsoLoginResult authResult = new SsoLoginResult();
        authResult.platformId = 0;
        authResult.data = bundle;
        if (this.loginListener != null) {
            // The marker is added to the bundle the SDK passed in, so the listener receives the
            // SDK's token fields plus "stats".
            authResult.data.putString("stats", "sdk_sina");
            this.loginListener.onSSOLoginComplete(authResult);
        }

        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statWeiboLogin(1, "", this.weiboClientSupported, 0);
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        notifyLoginFailed();

        StatReporter.LoginStatHolder.getInstance();
        // The stat carries a stack trace summary of the SDK exception.
        StatReporter.statWeiboLogin(-1, InfoFlowUtils.getStackTraceSummary(e, -1), this.weiboClientSupported, 0);
    }
}
