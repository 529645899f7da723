/*
 * Runnable that calls fadeOut on the given InterestWidget when it runs, so the fade can be posted
 * for later.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

public final class IndicatorRefreshRunnable implements Runnable {
    final InterestWidget view;

    public IndicatorRefreshRunnable(InterestWidget widget) {
        this.view = widget;
    }

    public final void run() {
        this.view.fadeOut();
    }
}
