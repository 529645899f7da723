// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the callback of a sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Gets the outcome of a Weibo sign-in: the token values in a bundle, an error or a cancel.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
