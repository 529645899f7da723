/*
 * Keeps a single shared store of status rows under the OfflineStatusModel schema, ordered by
 * ADD_TIME with flag false. Rows are marked with DOWNLOAD_STATE 1, counted by that state, or
 * deleted by file name.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.infoflow.qiqu.business.config.BusinessCore;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;

public final class OfflineListModel extends BaseModel {
    private static OfflineListModel instance;
    public DatabaseHelper database;

    public static OfflineListModel getInstance() {
        if (instance == null)
            instance = new OfflineListModel();
        return instance;
    }

    private OfflineListModel() {
        BusinessCore core = BusinessCore.CoreHolder.getInstance();

        OfflineStatusModel model = new OfflineStatusModel();
        database = new DatabaseHelper(core.database, model, core.primaryExecutor, core.secondaryExecutor);
        database.where = new OrderByClause(new ColumnDef[] { OfflineStatusModel.ADD_TIME }, new Boolean[] { false });
    }

    public final void removeItems(String key) {
        // Rows matched by key are not deleted here: DOWNLOAD_STATE is set to 1 and ADD_TIME to the
        // current time in milliseconds.
        ColumnDef[] cols = new ColumnDef[] { OfflineStatusModel.DOWNLOAD_STATE, OfflineStatusModel.ADD_TIME };
        String[] vals = new String[] { "1", String.valueOf(System.currentTimeMillis()) };

        database.updateAsync(cols, vals, key);
    }

    public final int getCount() {
        // Counts only rows whose DOWNLOAD_STATE is 1, the value removeItems writes.
        return database.count(new ColumnDef[] { OfflineStatusModel.DOWNLOAD_STATE }, null, new String[]{ "1" });
    }

    public final void removeEntry(String fileName) {
        // Deletes every row whose FILE_NAME equals fileName.
        database.deleteRowsAsync(new ColumnDef[] { OfflineStatusModel.FILE_NAME }, new String[] { fileName }, null);
    }
}
