// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the base of requests to Weibo.
package com.sina.weibo.sdk.api.share;

/**
 * A request sent to the Weibo app, named by its transaction.
 */
public abstract class BaseRequest {
    public String transaction;
}
