/*
 * Redraws the bubble view when run; BubbleView posts it after each frame to request the next one.
 */
package com.uc.infoflow.qiqu.channel.widget.dialog;

final class BubbleInvalidator implements Runnable {
    final InfoflowNoInterestBubble.BubbleView view; //气泡画布

    BubbleInvalidator(InfoflowNoInterestBubble.BubbleView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.invalidate();
    }
}
