// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.c): QQShare, sharing to a QQ chat.
package com.tencent.connect.c;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Shares a link to a QQ chat for the session of the token.
 */
public final class h {
    private final QQToken mToken;

    public h(QQToken token) {
        mToken = token;
    }

    /** shareToQQ: title, summary, targetUrl, imageUrl, appName from params. */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        ShareResult.deliver(params, listener);
    }
}
