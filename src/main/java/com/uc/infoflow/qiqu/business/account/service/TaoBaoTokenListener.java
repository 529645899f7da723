/*
 * Handles the token reply of requestToken. A received token is stored under the DeviceStore key
 * that getToken and the H5 isLogin read, then passed to resultCallback with NAME 1006. Failure
 * code -101 switches the service to H5 and requests the H5 login at once, and every failure
 * records stat 22 with its code.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.model.DeviceStore;

import java.util.HashMap;

final class TaoBaoTokenListener implements TUnionGetTokenCallBack {
    final TaoBaoPlugService service;

    TaoBaoTokenListener(TaoBaoPlugService taoBaoPlugService) {
        this.service = taoBaoPlugService;
    }

    @Override
    public final void onFailure(int i, String str) {
        new StringBuilder("TUnionGetTokenCallBack failed:").append(i).append(" ").append(str);
        // Any other failure code leaves the strategy unchanged and only records the stat.
        if (i == -101) {
            this.service.loginStrategy = TaoBaoPlugService.Strategy.TAOBAO_H5;
            MessageDispatcher.getInstance().sendMessage(MessageIds.TAOBAO_H5_LOGIN);
        }
        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statTaobaoLogin(22, i);
    }

    @Override
    public final void onSuccess(String str) {
        // A null token is dropped without a callback or a stat.
        if (str != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("TOKEN", str);
            hashMap.put("NAME", "1006");
            DeviceStore.setStringValue("E6E4F19336166569D5060D4650515DE7", str);
            // resultCallback must be set before the token arrives, since it is called without a
            // null check.
            this.service.resultCallback.onComplete(hashMap);
            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statTaobaoLogin(21, 0);
        }
    }
}
