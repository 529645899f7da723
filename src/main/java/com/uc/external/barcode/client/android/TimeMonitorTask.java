/*
 * A Runnable that starts the TimeCal monitor "c32" and stops it straight away; surfaceCreated
 * posts it before the camera preview starts.
 */
package com.uc.external.barcode.client.android;

import com.uc.base.util.smooth.TimeCal;

final class TimeMonitorTask implements Runnable {
    final CaptureActivityWorker captureWorker;

    TimeMonitorTask(CaptureActivityWorker captureWorker) {
        this.captureWorker = captureWorker;
    }

    @Override
    public final void run() {
        TimeCal.startMonitor("c32");
        TimeCal.stopMonitor("c32");
    }
}
