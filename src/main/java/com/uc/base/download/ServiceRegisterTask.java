/*
 * Client-side Runnable built by DownloadManagerServiceProxy.registerClient. It runs at once or
 * later from pendingTasks, and registers the client stub for its group with the bound service.
 */
package com.uc.base.download;

import android.os.RemoteException;

final class ServiceRegisterTask implements Runnable {

    final IDownloadClient.Stub    stub;
    final DownloadManagerServiceProxy owner;
    final int group;

    ServiceRegisterTask(DownloadManagerServiceProxy downloadManagerServiceProxy, int group1, IDownloadClient.Stub stub1) {
        owner = downloadManagerServiceProxy;
        group = group1;
        stub = stub1;
    }

    @Override
    public final void run() {
        // The service is checked again because a queued task may run long after it was created. A
        // null service makes the task a no-op, and a remote failure is only logged.
        if (owner.service != null) {
            try {
                owner.service.registerInterestGroup(group, stub);
            } catch (RemoteException remoteexception) {
                DownloadManagerServiceProxy.logError(remoteexception);
            }
        }
    }
}
