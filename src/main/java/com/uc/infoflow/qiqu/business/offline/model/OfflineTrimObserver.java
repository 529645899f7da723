/*
 * Receives a query result and hands the file names of every entry past the limit to a batch update
 * on the owner's status store.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DaoObserver;

import java.util.ArrayList;
import java.util.List;

public final class OfflineTrimObserver implements DaoObserver {
    final OfflineListModel owner;
    final int limit;

    public OfflineTrimObserver(OfflineListModel owner, int limit) {
        this.owner = owner;

        this.limit = 150;
    }

	@Override
    public final void onResult(Object queryResult) {
        ArrayList list = new ArrayList();

        List entries = (List)queryResult;
        if (entries != null && entries.size() > limit) {
            // Indexes run from limit to the end, so 160 entries send the last 10 names; with limit
            // or fewer entries, an empty list is sent.
            for (int i = limit; i < entries.size() ; ++i) {
                list.add(new String[]{ ((OfflineArticle)entries.get(i)).fileName });
            }
        }
        owner.database.updateBatch(new ColumnDef[] { OfflineStatusModel.FILE_NAME }, list);
    }

}
