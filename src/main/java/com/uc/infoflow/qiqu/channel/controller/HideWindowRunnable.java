/*
 * When run, pops the owner's window stack to its root unless an InfoFlowWindow is on top, in which
 * case nothing changes.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.infoflow.qiqu.main.InfoFlowWindow;

final class HideWindowRunnable implements Runnable {
    final InfoFlowController owner;

    HideWindowRunnable(InfoFlowController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!(this.owner.windowManager.getTopWindow() instanceof InfoFlowWindow)) {
            this.owner.windowManager.popToRootWindow(false);
        }
    }
}
