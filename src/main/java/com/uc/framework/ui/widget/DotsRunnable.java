package com.uc.framework.ui.widget;

/**
 * Posted task that calls RollingDots.access$2000 on the given instance.
 */
final class DotsRunnable implements Runnable {
    final RollingDots dots;

    DotsRunnable(RollingDots rollingDots) {
        this.dots = rollingDots;
    }

    @Override
    public final void run() {
        RollingDots.access$2000(this.dots);
    }
}
