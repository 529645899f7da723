/*
 * Runnable that calls resetPicker on the widget it was built with, so the reset can be posted as a
 * separate task.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

final class DelayedRefreshRunnable implements Runnable {
    final LightInteractionWidget widget;

    DelayedRefreshRunnable(LightInteractionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        this.widget.resetPicker();
    }
}
