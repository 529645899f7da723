// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.a): QQAuth, the QQ sign-in.
package com.tencent.connect.a;

import android.app.Activity;
import android.content.Context;

import com.local.sso.SsoTokenService;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in as the local test user, as QQ would after the user agreed: QQ's token service (the
 * local account stand-in, {@link SsoTokenService}) issues the user's access token, which is stored
 * in {@code eCv} and handed to the listener on the main thread.
 */
public final class m {
    /** Open id of the local test user. */
    public static final String TEST_USER_OPEN_ID = "local-test-user-qq";
    private static final long EXPIRES_IN_SECONDS = 7776000L;

    public final QQToken eCv;

    public m(String appId, Context context) {
        eCv = new QQToken(appId);
    }

    /** Starts a sign-in with the given scope; returns 0 once it is under way. */
    public int a(Activity activity, String scope, final IUiListener listener) {
        SsoTokenService.requestToken("qq", TEST_USER_OPEN_ID, new SsoTokenService.Callback() {
            @Override
            public void onToken(String token) {
                eCv.setAccessToken(token, EXPIRES_IN_SECONDS);
                eCv.c = TEST_USER_OPEN_ID;
                JSONObject result = new JSONObject();
                try {
                    result.put("ret", 0);
                    result.put("openid", TEST_USER_OPEN_ID);
                    result.put("access_token", token);
                    result.put("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                if (listener != null) {
                    listener.onComplete(result);
                }
            }

            @Override
            public void onError(String message) {
                if (listener != null) {
                    listener.onError(new b(-1, message, null));
                }
            }
        });
        return 0;
    }
}
