package com.uc.framework.ui.widget;

/**
 * Posted task that moves the dots of the given RollingDots one step.
 */
final class DotsRunnable implements Runnable {
    final RollingDots dots;

    DotsRunnable(RollingDots rollingDots) {
        this.dots = rollingDots;
    }

    @Override
    public final void run() {
        this.dots.rollDots();
    }
}
