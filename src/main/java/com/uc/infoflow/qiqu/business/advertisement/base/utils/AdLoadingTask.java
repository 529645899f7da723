/*
 * Runnable that tells the listener, through onAdLoading, that loading of the given ad id has
 * begun.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils;

import com.uc.infoflow.qiqu.business.advertisement.base.model.IAdContentListener;

public final class AdLoadingTask implements Runnable {

    final IAdContentListener listener;
    final String adId;

    public AdLoadingTask(IAdContentListener contentListener, String requestedAdId) {
        this.listener = contentListener;
        this.adId = requestedAdId;
    }

    public final void run() {
        // The listener is used without a check, so callers must pass a non-null one.
        this.listener.onAdLoading(this.adId);
    }
}
