// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.auth): the token of a QQ session.
package com.tencent.connect.auth;

/**
 * App id ({@code a}), access token ({@code b}) and open id ({@code c}) of the signed-in user.
 */
public final class QQToken {
    public String a;
    public String b;
    public String c;
    private long mExpiresAt;

    public QQToken(String appId) {
        a = appId;
    }

    /** Sets the access token valid for expiresInSeconds from now. */
    public void setAccessToken(String accessToken, long expiresInSeconds) {
        b = accessToken;
        mExpiresAt = System.currentTimeMillis() + expiresInSeconds * 1000L;
    }

    public boolean isSessionValid() {
        return b != null && System.currentTimeMillis() < mExpiresAt;
    }
}
