// Stand-in for the DingTalk share SDK (com.android.dingtalk.share): the base of requests to DingTalk.
package com.android.dingtalk.share.ddsharemodule.message;

/**
 * A request handed to the DingTalk app.
 */
public abstract class BaseReq {
    public String mTransaction;

    /** Whether the request carries what DingTalk needs. */
    public abstract boolean checkArgs();
}
