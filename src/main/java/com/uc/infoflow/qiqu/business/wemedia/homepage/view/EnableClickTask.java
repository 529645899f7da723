/*
 * Runnable that notifies the status view's observer with action 21 and no params, then makes its
 * more button clickable again.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

final class EnableClickTask implements Runnable {
    final HeaderStatusView statusView;

    EnableClickTask(HeaderStatusView headerStatusView) {
        this.statusView = headerStatusView;
    }

    public final void run() {
        this.statusView.observer.handleAction(21, null, null);
        // Skipped when the button is absent.
        if (this.statusView.moreButton != null)
            this.statusView.moreButton.setClickable(true);
    }
}
