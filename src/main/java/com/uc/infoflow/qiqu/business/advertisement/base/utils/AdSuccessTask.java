/*
 * Runnable that delivers a loaded ad to the listener's onAdLoadSuccess, first stamping the item
 * with the id it was requested under.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.utils;

import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.business.advertisement.base.model.IAdContentListener;

final class AdSuccessTask implements Runnable {
    final AdItem adContent;
    final String adId;
    final IAdContentListener listener;

    AdSuccessTask(AdItem adItem, String str, IAdContentListener iAdContentListener) {
        this.adContent = adItem;
        this.adId = str;
        this.listener = iAdContentListener;
    }

    public final void run() {
        // The requested id is copied into adUnitId so the item carries it to the listener; a null
        // item is still passed on.
        if (this.adContent != null) {
            this.adContent.adUnitId = this.adId;
        }
        this.listener.onAdLoadSuccess(this.adId, this.adContent);
    }
}
