package com.uc.infoflow.qiqu.business.picview;

import com.uc.framework.AbstractPanel;

/**
 * When run, it calls hide(false) on the AbstractPanel it was built with.
 */
final class DelayedHideRunnable implements Runnable {
    final AbstractPanel owner;

    DelayedHideRunnable(AbstractPanel overlayController) {
        owner = overlayController;
    }

    @Override
    public final void run() {
        owner.hide(false);
    }
}
