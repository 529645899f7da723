// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.c): QzoneShare, sharing to Qzone.
package com.tencent.connect.c;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Shares a link to the user's Qzone for the session of the token.
 */
public final class j {
    private final QQToken mToken;

    public j(QQToken token) {
        mToken = token;
    }

    /** shareToQzone: title, summary, targetUrl, imageUrl list, appName from params. */
    public void c(Activity activity, Bundle params, IUiListener listener) {
        ShareResult.deliver(params, listener);
    }
}
