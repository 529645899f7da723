// Stand-in for the DingTalk share SDK (com.android.dingtalk.share): creates the DingTalk handle.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

/**
 * Creates handles that play the DingTalk app on this device: a well-formed request is taken as
 * sent.
 */
public final class DDShareApiFactory {
    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return req != null && req.checkArgs();
            }
        };
    }
}
