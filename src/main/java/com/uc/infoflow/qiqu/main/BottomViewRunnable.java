/*
 * Runnable that, when run, makes the given bottom view refresh its tabs through updateTabs.
 */
package com.uc.infoflow.qiqu.main;

final class BottomViewRunnable implements Runnable {
    final InfoFlowChannelBottomView bottomView;

    BottomViewRunnable(final InfoFlowChannelBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public final void run() {
        bottomView.updateTabs();
    }
}
