/*
 * Implements the SDK login service on top of MemberSDK's LoginService. initSdk must run first,
 * since it sets up MemberSDK and keeps the application context that getUserId and the Member
 * callbacks use for cookies. Init, login and logout results come back through MemberInitCallback,
 * MemberAuthCallback and MemberLogoutCallback, which forward them to the caller's callback.
 * Session queries ask the LoginService on each call, and getToken queues a TokenRequest whose
 * result goes straight to the caller; release() drops the context, the host cookie proxy and any
 * pending token request.
 */
package com.telnenor.tunion.core.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.config.Environment;
import com.ali.auth.third.core.model.RpcResponse;
import com.ali.auth.third.login.LoginComponent;
import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.ui.context.CallbackContext;
import com.telnenor.tunion.core.config.ConfigStore;
import com.telnenor.tunion.core.coreservice.net.NetClient;
import com.telnenor.tunion.core.util.LogUtil;
import com.telnenor.tunion.core.util.WebUtils;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionWebViewProxy;

public class LoginManager implements ITUnionLoginService {

    public String logTag = LogUtil.TAG;

    /**
     * Set to true by MemberInitCallback when MemberSDK init succeeds; a failed init leaves it
     * false.
     */
    boolean initialized = false;

    /**
     * Host cookie store read on each call by CookieWebViewProxy; null means the system
     * CookieManager is used.
     */
    public TUnionWebViewProxy webViewProxy;
    /**
     * Null until initSdk and again after release; while null, getUserId returns null and the
     * callbacks skip cookie syncing.
     */
    Context appContext;
    /**
     * Latest token request, kept so a new getToken or release can cancel it.
     */
    private TokenRequest tokenRequest;

    @Override
    public void init(Context context) {

    }

    public void initSdk(Context context, TUnionLoginCallback callback) {
        MemberSDK.setEnvironment(Environment.ONLINE);
        MemberSDK.turnOnDebug();
        MemberSDK.init(context, new MemberInitCallback(this, callback));

        this.appContext = context.getApplicationContext();
    }

    @Override
    public void showLogin(Activity activity, TUnionLoginCallback callback) {
        doLogin(activity, null, callback);
    }

    private boolean doLogin(Activity activity, String trustLoginParams, TUnionLoginCallback callback) {
        // Locks on the class, so login and logout calls from any LoginManager instance are
        // serialized while the service call is started.
        synchronized (LoginManager.class) {
            LoginService loginService = MemberSDK.getService(LoginService.class);
            LoginComponent.INSTANCE.useH5Login = false;
            // Without a LoginService the caller hears -1001 at once and no auth starts.
            if (loginService == null) {
                if (callback != null) {
                    LogUtil.debug("showLoginForUrlJump:登录错误，稍后再试");
                    callback.onFailure(-1001, "登录错误，稍后再试");
                }
                return false;
            }
            LoginComponent.INSTANCE.useH5Login = false;
            // CallbackContext is given the activity before auth starts; onActivityResult below
            // forwards results to the same CallbackContext.
            CallbackContext.setActivity(activity);
            loginService.auth(new MemberAuthCallback(this, callback));
        }
        return true;
    }

    /**
     * Renews the kept session; the callback hears success for code 3000, else the answer's code and
     * message, or -1001 when there is no answer or the call throws.
     */
    public void autoLogin(TUnionLoginCallback callback) {
        RpcResponse<?> autoLoginR = null;
        try {
            autoLoginR = LoginComponent.loginByRefreshToken();
            if (autoLoginR != null) {
                LogUtil.debug("autoLoginR = " + autoLoginR.returnValue);
            } else {
                LogUtil.debug("autoLoginR=empty");
            }
        } catch (Exception e) {
            LogUtil.debug("autoLogin failed: " + e);
        }
        // A thrown exception is only logged and leaves autoLoginR null, so it ends in the -1001
        // branch below.
        if (callback == null) {
            return;
        }
        if (autoLoginR != null && autoLoginR.code == 3000) {
            callback.onSuccess();
        } else {
            callback.onFailure(autoLoginR != null ? autoLoginR.code : -1001,
                    autoLoginR != null ? autoLoginR.message : "登录错误，稍后再试");
        }
    }

    public void logoutSilently(Activity activity) {
        logout(activity, null);
    }

    @Override
    public void logout(Activity activity, TUnionLogoutCallback callback) {
        doLogout(activity, callback);
    }

    private boolean doLogout(Activity activity, TUnionLogoutCallback callback) {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        // Without a LoginService this returns false and the callback is never called.
        if (loginService == null) {
            return false;
        }
        synchronized (LoginManager.class) {
            loginService.logout(activity, new MemberLogoutCallback(this, callback));
        }
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getNick() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        // isLogin() is true only with a LoginService and a session present, so the session is read
        // only then.
        return isLogin() ? loginService.getSession().nick : null;
    }

    // Reads the user id from the "unb" or "munb" cookie
    @Override
    public String getUserId() {
        String userId = null;
        if (isLogin() && appContext != null) {
            String cookieString = WebUtils.getCookieString(appContext);
            if (!TextUtils.isEmpty(cookieString)) {
                // Example: "t=9; unb=2200" splits into "t=9" and " unb=2200"; the name is trimmed
                // and lowercased to "unb", so "2200" is returned. The first unb or munb pair in
                // cookie order wins, pairs without "=" are skipped, only the text between the
                // first and second "=" is returned, and no match gives null.
                String[] cooksStr = cookieString.split(";");
                String[] nameValuePair;
                for (String sub : cooksStr) {
                    nameValuePair = sub.split("=");
                    if (nameValuePair.length > 1) {
                        if (TextUtils.equals(nameValuePair[0].trim().toLowerCase(), "unb")) {
                            return nameValuePair[1];
                        } else if (TextUtils.equals(nameValuePair[0].trim().toLowerCase(), "munb")) {
                            return nameValuePair[1];
                        }
                    }
                }
            }
        }
        return userId;
    }

    @Override
    public void getToken(TUnionGetTokenCallBack callback) {
        LoginService loginService = MemberSDK.getService(LoginService.class);

        // Not being logged in gives -101 without any network call.
        if (!isLogin()) {
            if (callback != null) {
                callback.onFailure(-101, "sdk init failed or not login");
            }
            return;
        }

        // Cancelling detaches the earlier caller's callback, so only the newest getToken caller
        // hears a result.
        if (tokenRequest != null) {
            tokenRequest.cancel();
        }

        // User id may be null here, in which case the body omits it.
        // The host may name the token server in the SDK's config ("tokenService").
        String tokenService = ConfigStore.getValue("tokenService");
        tokenRequest = new TokenRequest(TextUtils.isEmpty(tokenService) ? "https://token-api.example/token" : tokenService,
                TokenRequest.buildTokenParams(getUserId()), callback);
        // The response reaches the caller through TokenRequest's TokenCallback, not through this
        // class.
        NetClient.getInstance().getRequestQueue().add(tokenRequest);
    }

    @Override
    public String getAvatarUrl() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        return isLogin() ? loginService.getSession().avatarUrl : null;
    }

    @Override
    public boolean isLogin() {
        LoginService loginService = MemberSDK.getService(LoginService.class);
        // All three checks must pass; a missing service or session counts as logged out rather
        // than throwing.
        return loginService != null && loginService.getSession() != null
                && loginService.checkSessionValid();
    }

    public void release() {
        // Clearing webViewProxy makes CookieWebViewProxy fall back to the system CookieManager
        // from its next call.
        webViewProxy = null;
        appContext = null;
        if (tokenRequest != null) {
            tokenRequest.cancel();
            tokenRequest = null;
        }
    }

    @Override
    public void setWebViewCookieProxy(TUnionWebViewProxy proxy) {
        LogUtil.debug("setWebViewCookieProxy start");
        this.webViewProxy = proxy;
        LoginService loginService = MemberSDK.getService(LoginService.class);
        // Without a LoginService the host proxy is still stored, but no wrapper is installed into
        // the service.
        if (loginService != null) {
            LogUtil.debug("LoginService to setWebViewProxy");
            loginService.setWebViewProxy(new CookieWebViewProxy(this));
            LogUtil.debug("LoginService setWebViewProxy finish");
        }
    }

    @Override
    public String getTUnionSDKUserAgent() {
        return WebUtils.getUserAgent();
    }

    @Override
    public String getTUnionSDKVersion() {
        return "0.2.2";
    }
}
