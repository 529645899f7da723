// Stand-in for the DingTalk share SDK (com.android.dingtalk.share): the app's handle on DingTalk.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

/**
 * Tells whether DingTalk is there and sends share requests to it.
 */
public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean sendReq(BaseReq req);
}
