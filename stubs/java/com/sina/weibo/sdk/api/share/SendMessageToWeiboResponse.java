// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the Weibo app's answer to a post.
package com.sina.weibo.sdk.api.share;

/**
 * The answer to a {@link SendMultiMessageToWeiboRequest}.
 */
public final class SendMessageToWeiboResponse extends BaseResponse {
}
