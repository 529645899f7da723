/*
 * Local storage side of a content type: inserting, updating, deleting and looking up SyncItem
 * records by luid, guid or fp, listing unsynced items, saving and reading the anchor, and
 * bracketing work in transactions.
 */
package com.uc.syncapi.processor;

import com.uc.syncapi.constdef.SyncItem;

import java.util.ArrayList;

public interface SyncReservoirProcessor {

    long insertSyncItem(SyncItem syncItem);

    void deleteSyncItemsByIds(ArrayList luidArray);

    void updateSyncItem(SyncItem rtItem);

    SyncItem querySyncItemByLuid(long luid);

    SyncItem querySyncItemByGuid(String guid);

    ArrayList queryUnSyncItems(int cid, int state);

    SyncItem querySyncItemByFp(String fp);

    void saveAnchor(int cid);

    int getAnchor();

    void beginTransaction();

    void endTransaction();

    ArrayList handleCheckContents(ArrayList arrayList);
}
