package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Taobao sign-in through the union SDK: sign in and out, the member's nick, id, avatar and union
 * token.
 */
public interface ITUnionLoginService extends BaseService {
    void showLogin(Activity activity, TUnionLoginCallback callback);

    void logout(Activity activity, TUnionLogoutCallback callback);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    String getNick();

    String getUserId();

    void getToken(TUnionGetTokenCallBack callback);

    String getAvatarUrl();

    boolean isLogin();

    void setWebViewCookieProxy(TUnionWebViewProxy proxy);

    String getTUnionSDKUserAgent();

    String getTUnionSDKVersion();
}
