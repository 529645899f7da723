// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.a): QQAuth, the QQ sign-in.
package com.tencent.connect.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in as the local test user, as QQ would after the user agreed: the token
 * {@link #TEST_USER_TOKEN} (which the local account stand-in server accepts) is stored in
 * {@code eCv} and handed to the listener on the main thread.
 */
public final class m {
    /** Access token of the local test user. */
    public static final String TEST_USER_TOKEN = "local-test-user-qq-token";
    /** Open id of the local test user. */
    public static final String TEST_USER_OPEN_ID = "local-test-user-qq";
    private static final long EXPIRES_IN_SECONDS = 7776000L;

    public final QQToken eCv;

    public m(String appId, Context context) {
        eCv = new QQToken(appId);
    }

    /** Starts a sign-in with the given scope; returns 0 once it is under way. */
    public int a(Activity activity, String scope, final IUiListener listener) {
        eCv.setAccessToken(TEST_USER_TOKEN, EXPIRES_IN_SECONDS);
        eCv.c = TEST_USER_OPEN_ID;
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", TEST_USER_OPEN_ID);
            result.put("access_token", TEST_USER_TOKEN);
            result.put("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(result);
                }
            });
        }
        return 0;
    }
}
