/*
 * Runnable that starts the DownloadCenter singleton with the application context of the startup
 * manager's activity, so that setup runs whenever the task is run.
 */
package com.uc.infoflow.qiqu.base;

final class DownloadInitTask implements Runnable {
    final StartupManager.InitDownloadStep holder;

    DownloadInitTask(StartupManager.InitDownloadStep holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        com.uc.infoflow.qiqu.base.download.DownloadCenter.getInstance(holder.startupManager.mActivity.getApplicationContext()).init();
    }
}
