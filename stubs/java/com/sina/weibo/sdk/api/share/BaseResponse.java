// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the Weibo app's answer to a request.
package com.sina.weibo.sdk.api.share;

/**
 * errCode 0 is sent, 1 cancelled, 2 failed.
 */
public abstract class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
