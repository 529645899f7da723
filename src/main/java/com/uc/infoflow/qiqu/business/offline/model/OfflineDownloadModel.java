/*
 * Keeps a single shared store of download task records. The constructor binds a DatabaseHelper to
 * the core database with the OfflineTaskModel schema and the core's two executors. The public
 * methods insert, delete and check tasks through it. Inserts and deletes are queued with the async
 * helper calls, while the completion check queries directly and returns at once.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.infoflow.qiqu.business.config.BusinessCore;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;

import java.util.Iterator;
import java.util.List;

public final class OfflineDownloadModel extends BaseModel {
    private static OfflineDownloadModel instance;
    public DatabaseHelper database;

    public static OfflineDownloadModel getInstance() {
        if (instance == null)
            instance = new OfflineDownloadModel();
        return instance;
    }

    private OfflineDownloadModel() {
        BusinessCore core = BusinessCore.CoreHolder.getInstance();

        OfflineTaskModel model = new OfflineTaskModel();
        database = new DatabaseHelper(core.database, model, core.primaryExecutor, core.secondaryExecutor);
        // Queries through this helper are ordered by ADD_TIME with the flag false.
        database.where = new OrderByClause(new ColumnDef[] { OfflineTaskModel.ADD_TIME }, new Boolean[] { false });
    }

    public final void addTask(String fileName, String referer, String origin) {
        OfflineTask task = null;
        // A task is built only when both fileName and referer are non-empty; it starts at state 0
        // and progress 0, with path set to the file name.
        if (!StringUtils.isEmpty(fileName) && !StringUtils.isEmpty(referer)) {
            task = new OfflineTask();
            task.state = 0;
            task.progress = 0;
            task.filename = fileName;
            task.createTime = System.currentTimeMillis();
            task.path = fileName;
            task.referer = referer;
            task.origin = origin;
        }
        database.insertAsync(task);
    }

    public final void removeTasks(String[] fileNames) {
        // An empty array skips the delete; a null array throws NullPointerException here.
        if (fileNames.length > 0) {
            this.database.deleteWhereAsync(OfflineTaskModel.FILENAME, fileNames);
        }
    }

    /**
     * Returns true only if the query finds at least one task and every found task has state 2:
     * states 2,2 give true, 2,1 give false, and no rows give false.
     */
    public final boolean isAllCompleted(String[] fileNames) {
        List tasks = database.queryWhere(OfflineTaskModel.FILENAME, fileNames);
        if (tasks != null && tasks.size() > 0) {
            for (Iterator it = tasks.iterator(); it.hasNext();) {
                if (((OfflineTask)it.next()).state != 2)
                    return false;
            }
            return true;
        }

        return false;
    }
}
