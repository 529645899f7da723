/*
 * Watches SMS content for the detector. Each change cancels the pending checkTask and reposts it
 * 800 ms later on detector.logger, so a burst of changes leads to one query once 800 ms pass with
 * no new change.
 */
package com.uc.infoflow.qiqu.business.account;

import android.database.ContentObserver;
import android.os.Handler;

final class SmsContentObserver extends ContentObserver {
    final UCBrowserSmsContentDetector detector;

    SmsContentObserver(UCBrowserSmsContentDetector uCBrowserSmsContentDetector, Handler handler) {
        super(handler);
        this.detector = uCBrowserSmsContentDetector;
    }

    @Override
    public final void onChange(boolean z) {
        // Debounce bursts of changes into a single check.
        this.detector.logger.removeCallbacks(this.detector.checkTask);
        this.detector.logger.postDelayed(this.detector.checkTask, 800);
    }
}
