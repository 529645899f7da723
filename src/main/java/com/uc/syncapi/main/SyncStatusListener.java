/*
 * Callback through which a sync run reports a status for a cid, with extra info.
 */
package com.uc.syncapi.main;

public interface SyncStatusListener {

    void onSyncStatus(int cid, int status, int extraInfo);
}
