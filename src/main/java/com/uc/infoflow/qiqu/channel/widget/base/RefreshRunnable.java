package com.uc.infoflow.qiqu.channel.widget.base;

/**
 * Refreshes the owner's content first, then notifies the UI observer only if one is set.
 */
final class RefreshRunnable implements Runnable {
    final TimerConfig owner;

    RefreshRunnable(TimerConfig timerConfig) {
        this.owner = timerConfig;
    }

    @Override
    public final void run() {
        DotTabPagerLayout.refreshContent(this.owner.owner);
        if (this.owner.owner.mUiObserver != null) {
            this.owner.owner.mUiObserver.handleAction(540, null, null);
        }
    }
}
