/*
 * Refreshes the TipsView time display once, then calls scheduleTimeRefresh on the same view.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

final class UpdateRunnable implements Runnable {
    final TipsView bar;

    UpdateRunnable(TipsView tipsView) {
        this.bar = tipsView;
    }

    @Override
    public final void run() {
        this.bar.refreshTime();
        this.bar.scheduleTimeRefresh();
    }
}
