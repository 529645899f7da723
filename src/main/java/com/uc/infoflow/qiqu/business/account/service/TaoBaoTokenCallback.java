/*
 * Delivers a Taobao union SDK token to the app. A non-null token is broadcast as
 * MSG_THIRD_PARTY_LOGIN_TOKEN in a map with TOKEN and NAME 1006, then stored in DeviceStore under
 * a fixed key.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.model.DeviceStore;

import java.util.HashMap;

final class TaoBaoTokenCallback implements TUnionGetTokenCallBack {
    final TaoBaoPlugService taoBaoService;

    TaoBaoTokenCallback(TaoBaoPlugService taoBaoPlugService) {
        this.taoBaoService = taoBaoPlugService;
    }

    @Override
    public final void onSuccess(String str) {
        if (str != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("TOKEN", str);
            hashMap.put("NAME", "1006");
            MessageDispatcher.getInstance().sendMessage(MessageIds.MSG_THIRD_PARTY_LOGIN_TOKEN, 0, 0, hashMap);
            DeviceStore.setStringValue("E6E4F19336166569D5060D4650515DE7", str);
        }
    }

    /**
     * A failure sends nothing, so listeners of the token message get no signal for it.
     */
    @Override
    public final void onFailure(int i, String str) {
    }
}
