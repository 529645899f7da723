package com.uc.infoflow.qiqu.business.picview;

/**
 * When run, it calls hide(false) on the OverlayController it was built with.
 */
final class DelayedHideRunnable implements Runnable {
    final OverlayController owner;

    DelayedHideRunnable(OverlayController overlayController) {
        owner = overlayController;
    }

    @Override
    public final void run() {
        owner.hide(false);
    }
}
