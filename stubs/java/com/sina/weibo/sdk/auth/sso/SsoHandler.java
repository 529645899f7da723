// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the single sign-on through the Weibo app.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.local.sso.SsoTokenService;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Signs in as the local test user, as the Weibo app would after the user agreed: the listener
 * gets the token Weibo's token service (the local account stand-in, {@link SsoTokenService})
 * issues for that user, on the main thread. {@link #authorizeCallBack} reads a result that came
 * back through onActivityResult.
 */
public final class SsoHandler {
    /** Uid of the local test user. */
    public static final String TEST_USER_UID = "local-test-user-weibo";
    static final String EXPIRES_IN_SECONDS = "157679999";

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        mListener = listener;
        deliverTestUser(listener);
    }

    /** Hands the result of a sign-in activity to the listener of the last {@link #authorize}. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        WeiboAuthListener listener = mListener;
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            listener.onComplete(data.getExtras());
        }
    }

    /** Gets the local test user's token values to the listener, or the token service's error. */
    public static void deliverTestUser(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        SsoTokenService.requestToken("weibo", TEST_USER_UID, new SsoTokenService.Callback() {
            @Override
            public void onToken(String token) {
                Bundle values = new Bundle();
                values.putString("uid", TEST_USER_UID);
                values.putString("access_token", token);
                values.putString("expires_in", EXPIRES_IN_SECONDS);
                listener.onComplete(values);
            }

            @Override
            public void onError(String message) {
                listener.onWeiboException(new WeiboException(message));
            }
        });
    }
}
