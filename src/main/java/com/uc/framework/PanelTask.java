package com.uc.framework;

/**
 * Posted task that dismisses the panel later, with or without animation.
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
        AbstractPanel.dismiss(this.panel, this.animated);
    }
}
