// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): creates the share handle.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Creates {@link IWeiboShareAPI} handles that play the Weibo app on this device: a share without
 * a token first signs in the local test user, as the Weibo web sign-in would.
 */
public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new LocalShareApi(appKey);
    }

    private static final class LocalShareApi implements IWeiboShareAPI {
        private final String mAppKey;
        private boolean mRegistered;

        LocalShareApi(String appKey) {
            mAppKey = appKey;
        }

        @Override
        public boolean registerApp() {
            mRegistered = !TextUtils.isEmpty(mAppKey);
            return mRegistered;
        }

        /** The stand-in is the installed Weibo app. */
        @Override
        public boolean isWeiboAppInstalled() {
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                WeiboAuthListener listener) {
            if (request == null) {
                return false;
            }
            if (TextUtils.isEmpty(token)) {
                SsoHandler.deliverTestUser(listener);
            }
            return true;
        }
    }
}
