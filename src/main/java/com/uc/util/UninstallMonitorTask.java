package com.uc.util;

import com.uc.util.base.log.Log;

/**
 * Would start the native watcher that opens the uninstall page once the app's data is gone. The
 * watcher is part of the absent native library, so the task only records the request.
 */
public final class UninstallMonitorTask implements Runnable {

    private final UninstallSelfMonitor mMonitor;

    public UninstallMonitorTask(UninstallSelfMonitor monitor) {
        mMonitor = monitor;
    }

    @Override
    public void run() {
        Log.i("UninstallSelfMonitor", "native watcher absent, url " + mMonitor.uninstallUrl);
    }
}
