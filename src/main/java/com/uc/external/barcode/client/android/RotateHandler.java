/*
 * Animates a RotateView by advancing its angle on each tick and rescheduling itself while the
 * view's rotating flag stays set.
 */
package com.uc.external.barcode.client.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RotateHandler extends Handler {
    final RotateView view;

    RotateHandler(RotateView rotateView, Looper looper) {
        super(looper);
        this.view = rotateView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // Each tick adds 30 degrees, so a full turn takes 12 ticks, or 1.2 seconds at 100
                // ms apart.
                this.view.rotateDegree = this.view.rotateDegree + 30;
                this.view.invalidate();
                if (this.view.rotating) {
                    // Pending ticks are removed before the next one is posted, so at most one
                    // stays queued.
                    this.view.mHandler.removeMessages(1000);
                    this.view.mHandler.sendEmptyMessageDelayed(1000, 100);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
