/*
 * Runnable bound to a U3LoadCallback. Each run calls DotTabPagerLayout.advancePager on the owner's
 * layout, then sends action 540 to that layout's UI observer when one is set.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

final class RefreshRunnable implements Runnable {
    final U3LoadCallback owner;

    RefreshRunnable(U3LoadCallback timerConfig) {
        this.owner = timerConfig;
    }

    @Override
    public final void run() {
        DotTabPagerLayout.advancePager(this.owner.layout);
        if (this.owner.layout.mUiObserver != null) {
            this.owner.layout.mUiObserver.handleAction(540, null, null);
        }
    }
}
