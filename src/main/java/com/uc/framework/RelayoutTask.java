/*
 * Runnable that runs WindowLayout.relayout on its layout, so the pass can be posted.
 */
package com.uc.framework;

final class RelayoutTask implements Runnable {
    final WindowLayout windowLayout;

    RelayoutTask(WindowLayout windowLayout) {
        this.windowLayout = windowLayout;
    }

    @Override
    public final void run() {
        WindowLayout.relayout(this.windowLayout);
    }
}
