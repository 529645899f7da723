// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): creates the share handle.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Creates {@link IWeiboShareAPI} handles that play the Weibo app on this device: a share without
 * a token first signs in the local test user, as the Weibo web sign-in would; the post is then
 * answered as sent (errCode 0) by opening the app with {@link #ACTION_SDK_REQ_ACTIVITY}, as the
 * Weibo app does.
 */
public final class WeiboShareSDK {
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    static final String KEY_ERRCODE = "_weibo_resp_errcode";
    static final String KEY_ERRMSG = "_weibo_resp_errstr";
    static final String KEY_TRANSACTION = "_weibo_transaction";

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
            if (activity != null) {
                Intent answer = new Intent(ACTION_SDK_REQ_ACTIVITY);
                answer.setPackage(activity.getPackageName());
                answer.putExtra(KEY_ERRCODE, 0);
                answer.putExtra(KEY_TRANSACTION, request.transaction);
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(answer);
            }
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
            if (intent == null || response == null || !intent.hasExtra(KEY_ERRCODE)) {
                return false;
            }
            SendMessageToWeiboResponse answer = new SendMessageToWeiboResponse();
            answer.errCode = intent.getIntExtra(KEY_ERRCODE, 2);
            answer.errMsg = intent.getStringExtra(KEY_ERRMSG);
            answer.transaction = intent.getStringExtra(KEY_TRANSACTION);
            response.onResponse(answer);
            return true;
        }
    }
}
