/*
 * A logout callback whose success and failure handlers do nothing, so a logout using it triggers
 * no reaction in the app.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.telnenor.tunion.sdk.TUnionLogoutCallback;

public final class TaoBaoLogoutEmptyCallback implements TUnionLogoutCallback {
    final TaoBaoPlugService taoBaoService;

    public TaoBaoLogoutEmptyCallback(TaoBaoPlugService taoBaoPlugService) {
        this.taoBaoService = taoBaoPlugService;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onFailure(int i, String str) {
    }
}
