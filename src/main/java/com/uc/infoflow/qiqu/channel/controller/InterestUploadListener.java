/*
 * Reacts to the outcome of an interest upload on behalf of InfoFlowUiManager. Success sets the
 * upload state, turns the card switch on both in stored preferences and in the InterestCardManager
 * singleton, clears card articles and sends action 25. Failure only resets the upload state.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.base.util.temp.SharedPreferencesUtil;

final class InterestUploadListener implements InterestCardManager.UploadListener {
    final InfoFlowUiManager owner;

    InterestUploadListener(InfoFlowUiManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onUploadSuccess() {
        this.owner.setInterestUploading(true);
        InterestCardManager instance = InterestCardManager.getInstance();
        SharedPreferencesUtil.putBooleanValue("232226FBA9D1264FEBE33150F7C23F47", true);
        instance.isCardSwitchOn = true;
        InterestCardManager.getInstance().clearCardArticles();
        // The observer may be null, and then no action is sent.
        if (this.owner.uiObserver != null) {
            this.owner.uiObserver.handleAction(25, null, null);
        }
    }

    @Override
    public final void onUploadFailed() {
        this.owner.setInterestUploading(false);
    }
}
