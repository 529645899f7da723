/*
 * Receives the Taobao union SDK login outcome for TaoBaoPlugService. A failure with code 10005
 * switches the service to its H5 login strategy, requests the H5 login by message and records a
 * failed-login event. Every outcome is then reported through statTaobaoLogin: failure as result 12
 * with its code, success as 11 with 0.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

final class TaoBaoLoginCallback2 implements TUnionLoginCallback {
    final TaoBaoPlugService taoBaoService;

    TaoBaoLoginCallback2(TaoBaoPlugService taoBaoPlugService) {
        this.taoBaoService = taoBaoPlugService;
    }

    @Override // com.telnenor.tunion.sdk.TUnionLoginCallback
    public final void onFailure(int i, String str) {
        StringBuilder sb = new StringBuilder("onFailure:");
        sb.append(i).append(" ").append(str);
        // Other failure codes only produce the statistic; the login strategy stays as it was.
        if (i == 10005) {
            // Fall back to the H5 login
            taoBaoService.loginStrategy = TaoBaoPlugService.Strategy.TAOBAO_H5;
            // The strategy is set before the message is sent, so a handler of MSG_TAOBAO_H5_LOGIN
            // that reads loginStrategy sees TAOBAO_H5.
            MessageDispatcher.getInstance().sendMessage(MessageIds.MSG_TAOBAO_H5_LOGIN);
            StatReporter.LoginStatHolder.getInstance();
            WaEntry.recordStat("usertab", new WaBodyBuilder().put("ev_ct", "login").put("ev_ac", "fail").put("account", "4").build(), new String[0]);
        }
        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statTaobaoLogin(12, i);
    }

    @Override // com.telnenor.tunion.sdk.TUnionLoginCallback
    public final void onSuccess() {
        // Success is handled first (the token request, whose answer completes the pending
        // result callback), then recorded as result 11.
        taoBaoService.requestToken();
        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statTaobaoLogin(11, 0);
    }
}
