// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the request to post a message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Posts {@code multiMessage} to the user's Weibo.
 */
public final class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
