// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): receivers of the Weibo app's answers.
package com.sina.weibo.sdk.api.share;

/**
 * Holder of the answer callback.
 */
public interface IWeiboHandler {
    /** Gets the answer to a share request. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
