/*
 * Handles a click on the update tips text: hides the tips view, then sends action 55 with no
 * parameters to its UI observer.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.view.View;

final class TipsTextClickListener implements View.OnClickListener {
    final WeMediaUpdateTipsView tipsView;

    TipsTextClickListener(WeMediaUpdateTipsView view) {
        this.tipsView = view;
    }

    @Override
    public final void onClick(View v) {
        tipsView.hide();
        tipsView.uiObserver.handleAction(55, null, null);
    }
}
