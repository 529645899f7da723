package com.uc.framework;

/**
 * Posted task that applies the panel's shown (true) or hidden (false) state after the window
 * animation has played.
 */
final class PanelTask implements Runnable {
    final boolean animated;
    final AbstractPanel panel;

    PanelTask(AbstractPanel abstractPanel, boolean z) {
        this.panel = abstractPanel;
        this.animated = z;
    }

    @Override
    public final void run() {
        this.panel.applyVisibility(this.animated, true);
    }
}
