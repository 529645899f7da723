// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the app's sign-in settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * App key, redirect url and scope of the app's Weibo sign-in.
 */
public final class AuthInfo {
    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;
    private final String mPackageName;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
        mPackageName = context == null ? null : context.getPackageName();
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public String getScope() {
        return mScope;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
