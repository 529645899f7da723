/*
 * Entry points of the sync SDK: init takes the configuration, processors are registered per cid,
 * startSync reports progress to a listener, and account login or logout is signalled.
 */
package com.uc.syncapi.main;

import com.uc.syncapi.init.SyncConfiguration;
import com.uc.syncapi.processor.SyncContentProcessor;
import com.uc.syncapi.processor.SyncReservoirProcessor;

public interface ICloudSyncSdk {

    void init(SyncConfiguration syncConfiguration);

    void startSync(int cid, SyncStatusListener listener);

    void registerProcessor(int cid, SyncContentProcessor contentProcessor,
                           SyncReservoirProcessor reservoirProcessor);

    void onAccountLogin();

    void onAccountLogout();

    long getLastSuccessSyncTime(final int cid);
}
