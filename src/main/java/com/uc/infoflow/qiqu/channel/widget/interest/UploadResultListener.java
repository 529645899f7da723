/*
 * Passes InterestCardManager upload results to a card: both outcomes first hide the card's loading
 * overlay, then success calls onUploadSucceeded and failure shows the shared failure toast.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import com.uc.infoflow.qiqu.channel.controller.InterestCardManager;

final class UploadResultListener implements InterestCardManager.UploadListener {
    final BaseInterestCard card;

    UploadResultListener(BaseInterestCard card) {
        super();
        this.card = card;
    }

    public final void onUploadSuccess() {
        card.hideLoading();
        card.onUploadSucceeded();
    }

    public final void onUploadFailed() {
        card.hideLoading();
        BaseInterestCard.showUploadFailTip();
    }
}
