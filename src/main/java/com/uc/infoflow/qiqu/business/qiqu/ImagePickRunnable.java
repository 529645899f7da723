package com.uc.infoflow.qiqu.business.qiqu;

/**
 * Wraps FloatingView.refreshNearbyTabs as a Runnable so it can be posted after a tab switch.
 */
final class ImagePickRunnable implements Runnable {
    final FloatingView controller;

    ImagePickRunnable(FloatingView floatingView) {
        this.controller = floatingView;
    }

    @Override
    public final void run() {
        this.controller.refreshNearbyTabs();
    }
}
