// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the SDK's error.
package com.sina.weibo.sdk.exception;

/**
 * An error of a Weibo sign-in or share.
 */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }

    public WeiboException(String message, Throwable cause) {
        super(message, cause);
    }
}
