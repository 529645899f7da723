/*
 * Defers a startSync call: it keeps the sync type and listener, and when run it reads owner.sdk at
 * that moment and calls startSync on it.
 */
package com.uc.base.cloudsync;

import com.uc.syncapi.main.SyncStatusListener;

final class SyncStartTask implements Runnable {
    final int syncType;
    final SyncStatusListener listener;
    final CloudSyncManager owner;

    SyncStartTask(CloudSyncManager owner, int syncType, SyncStatusListener listener) {
        this.owner = owner;
        this.syncType = syncType;
        this.listener = listener;
    }

    public final void run() {
        owner.sdk.startSync(syncType, listener);
    }
}
