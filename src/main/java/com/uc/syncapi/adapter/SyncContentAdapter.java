package com.uc.syncapi.adapter;

import com.uc.base.data.core.protobuf.Message;
import com.uc.syncapi.constdef.SyncItem;
import com.uc.syncapi.processor.SyncContentProcessor;

// for contents' sync, just implement the ones who need this;
// just implement part of methods there;
public abstract class SyncContentAdapter implements SyncContentProcessor {
    /**
     * Null by default; subclasses supply a device type only when needed.
     */
    @Override
    public byte[] getDeviceType(Message request) {
        return null;
    }

    /**
     * Server items arriving for a get command are marked as already in normal state so they are
     * not sent back as local changes.
     */
    @Override
    public void perProcessServerSyncItemForGetCommand(
            SyncItem syncItem) {
        syncItem.setOptState(SyncItem.OPT_STATE_NORMAL);
    }

    @Override
    public void perProcessServerSyncItemForGetCommandUpdate(
            SyncItem resContent, SyncItem syncItem) {
    }
}
