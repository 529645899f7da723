/*
 * Receives the asynchronous TUnion SDK init result. Failure switches the service to the H5
 * strategy and records a stat with the error code, and success fetches the SDK user agent. Both
 * paths broadcast TAOBAO_LOGIN_STRATEGY_CHANGED, including success, where the strategy stays
 * TUNION_SDK.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.telnenor.tunion.sdk.TUnionSDKInitCallback;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.infoflow.qiqu.base.stat.StatReporter;

final class TaoBaoSdkInitListener implements TUnionSDKInitCallback {
    final TaoBaoPlugService service;

    TaoBaoSdkInitListener(TaoBaoPlugService taoBaoPlugService) {
        this.service = taoBaoPlugService;
    }

    @Override
    public final void onFailure(int i, String str) {
        // The strategy is switched before the notification goes out.
        this.service.loginStrategy = TaoBaoPlugService.Strategy.TAOBAO_H5;
        StatReporter.LoginStatHolder.getInstance();
        StatReporter.statTaobaoLogin(0, i);
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.TAOBAO_LOGIN_STRATEGY_CHANGED));
    }

    @Override
    public final void onSuccess() {
        this.service.updateUserAgent();
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.TAOBAO_LOGIN_STRATEGY_CHANGED));
    }
}
