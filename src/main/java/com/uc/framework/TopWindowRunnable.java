/*
 * Invalidates the manager's current top window so it redraws. refreshTopWindowDelayed posts it 200
 * ms ahead, and it does nothing without a top window.
 */
package com.uc.framework;

/**
 * Update top window after a period.
 */
final class TopWindowRunnable implements Runnable {
    final ActivityWindowManager windowManager;

    TopWindowRunnable(ActivityWindowManager windowManager){
        this.windowManager = windowManager;
    }

    @Override
    public final void run() {
        AbstractWindow window = windowManager.getTopWindow();
        if (window != null)
        {
            window.invalidate();
        }
    }
}
