// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the app's handle for sharing to Weibo.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Registers the app with Weibo and sends share requests.
 */
public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    /** Sends the request, signing in first through listener when token is empty. */
    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
            WeiboAuthListener listener);

    /** Reads the Weibo app's answer from the intent it opened the app with; false if it holds none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
