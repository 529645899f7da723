/*
 * Reacts to the result of an interest card upload for InterestManager. On success it exits the
 * window, clears the card articles, sets hasUploaded, sends action 25 to the ui observer when one
 * is set, and posts a DelayedCommandRunnable carrying 100 to queue 2 after 300 ms. On failure it
 * exits the window and shows the failure tip.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.util.base.thread.ThreadManager;

final class InterestCardUploadListener implements InterestCardManager.UploadListener {
    final InterestManager owner;

    InterestCardUploadListener(InterestManager interestManager) {
        this.owner = interestManager;
    }

    @Override
    public final void onUploadSuccess() {
        this.owner.onWindowExitEvent(true);
        InterestCardManager.getInstance().clearCardArticles();
        InterestCardManager.getInstance().hasUploaded = true;
        if (this.owner.uiObserver != null) {
            this.owner.uiObserver.handleAction(25, null, null);
        }
        ThreadManager.postDelayed(2, new DelayedCommandRunnable(this.owner, 100L), 300L);
    }

    @Override
    public final void onUploadFailed() {
        this.owner.onWindowExitEvent(true);
        InterestManager.showUploadFailTip();
    }
}
