/*
 * Runnable that passes a stored ad id and error to the listener's onAdError when run, so the call
 * can be queued onto the UI thread.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.model.IAdContentListener;

final class AdErrorTask implements Runnable {
    final IAdContentListener listener;
    final String adId;
    final AdError error;

    AdErrorTask(IAdContentListener iAdContentListener, String str, AdError adError) {
        this.listener = iAdContentListener;
        this.adId = str;
        this.error = adError;
    }

    public final void run() {
        // The listener is not null-checked here; notifyAdError only builds this task for a
        // non-null listener.
        this.listener.onAdError(this.adId, this.error);
    }
}
