/*
 * Holds a single shared store of items under the OfflineCacheModel schema. It adds and deletes
 * rows asynchronously and reads them back by dependent resource id or by key.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.ColumnDef;
import com.uc.infoflow.qiqu.business.config.BusinessCore;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;

import java.util.List;

public final class OfflineItemModel extends BaseModel {
    private static OfflineItemModel instance;
    public DatabaseHelper database;

    public static OfflineItemModel getInstance() {
        if (instance == null)
            instance = new OfflineItemModel();
        return instance;
    }

    private OfflineItemModel() {
        BusinessCore core = BusinessCore.CoreHolder.getInstance();

        OfflineCacheModel model = new OfflineCacheModel();
        database = new DatabaseHelper(core.database, model, core.primaryExecutor, core.secondaryExecutor);
    }

    public final void addItem(String id, String url, String title) {
        OfflineItem item = null;
        // An item is built only when id is non-empty; url and title are stored as given.
        if (!StringUtils.isEmpty(id)) {
            item = new OfflineItem();
            item.id = id;
            item.url = url;
            item.title = title;
        }
        database.insertAsync(item);
    }

    public final void removeItems(String[] ids) {
        // An empty array skips the delete; a null array throws NullPointerException here.
        if (ids.length > 0) {
            this.database.deleteWhereAsync(OfflineCacheModel.ID, ids);
        }
    }

    public final List queryItems(String cacheKey) {
        // Selects rows whose DEPEND_RESOURCE_ID equals cacheKey, passing null for the last two
        // query arguments.
        return this.database.query(new ColumnDef[] { OfflineCacheModel.DEPEND_RESOURCE_ID }, new String[] { cacheKey }, null, null);
    }

    /**
     * Casts whatever queryOne returns for key to OfflineItem.
     */
    public final OfflineItem getItem(String key) {
        return (OfflineItem)this.database.queryOne(key);
    }
}
