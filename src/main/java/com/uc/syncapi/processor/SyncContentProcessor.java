/*
 * Per-content-type hooks that translate between SyncItem records and protobuf Message objects,
 * create empty instances, adjust server items before they are applied for get commands, and supply
 * a Handler.
 */
package com.uc.syncapi.processor;

import android.os.Handler;

import com.uc.base.data.core.protobuf.Message;
import com.uc.syncapi.constdef.SyncItem;

public interface SyncContentProcessor {

    Message createInstancePb();

    Message createInstanceMetadataPb();

    SyncItem createInstanceSyncItem();

    Message convertSyncItemToPb(SyncItem syncItem);

    Message initMetadataPbBySyncItem(Message pb, SyncItem syncItem);

    SyncItem setupSyncItemByPb(SyncItem syncItem, Message realContent);

    byte[] getDeviceType(Message object);

    void updateSyncItemByMetaFlag(SyncItem syncItem, SyncItem metaFlagSyncItem);

    void perProcessServerSyncItemForGetCommand(SyncItem serverSyncItem);

    void perProcessServerSyncItemForGetCommandUpdate(SyncItem localSyncItem, SyncItem serverSyncItem);

    Handler getProcessorHandler();

}
