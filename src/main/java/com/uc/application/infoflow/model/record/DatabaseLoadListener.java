/*
 * Fills SubscribeRecordStore's in-memory cache from the rows the database returns after
 * loadFromDatabase, grouping each GeneralData into a per-type map keyed by its name.
 */
package com.uc.application.infoflow.model.record;

import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.database.DatabaseQueryTask;

import java.util.HashMap;
import java.util.List;

final class DatabaseLoadListener extends DatabaseQueryTask {
    final SubscribeRecordStore owner;

    DatabaseLoadListener(SubscribeRecordStore subscribeRecordStore) {
        this.owner = subscribeRecordStore;
    }

    @Override
    public final void onHistoryLoaded(List list) {
        // A null or empty list leaves the cache unchanged.
        if (list != null && list.size() != 0) {
            // At most 500 rows are read; walking from the last back to the first means that when
            // two rows share type and name, the earlier row in the list is written last and wins.
            // For 700 rows, max is 499.
            int max = Math.min(list.size(), 500) - 1;
            for (int i = max; i >= 0; i--) {
                GeneralData generalData = (GeneralData) list.get(i);
                int type = generalData.mType;
                HashMap hashMap = (HashMap) this.owner.cacheByType.get(type);
                if (hashMap == null) {
                    hashMap = new HashMap();
                    this.owner.cacheByType.put(type, hashMap);
                }
                hashMap.put(generalData.name, generalData);
            }
        }
    }
}
