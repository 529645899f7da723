/*
 * Singleton access point to the push message table. The constructor builds a DatabaseHelper for
 * PushMessageTable on the shared core database and executors, ordered by the time column. register
 * starts an async query of every row, and its result reaches LoadObserver, which sends a
 * LoadResult back through dispatchNotify. saveRecords turns records into one-column rows of
 * message ids for an async batch update.
 */
package com.uc.infoflow.qiqu.business.pushrecord.model;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.DaoObserver;
import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.infoflow.qiqu.business.config.BusinessCore;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推送消息推送模型，负责数据库的操作
 */
public final class PushMessageModel extends BaseModel {
    /**
     * Created during field initialization, before the constructor body builds database; it is used
     * only once register runs, after construction.
     */
    private DaoObserver observer = new LoadObserver(this);
    public DatabaseHelper database;

    public PushMessageModel() {
        BusinessCore core = BusinessCore.CoreHolder.getInstance();
        DatabaseHelper helper = new DatabaseHelper(core.database, new PushMessageTable(), core.primaryExecutor, core.secondaryExecutor);
        // Rows are ordered by the time column alone, with one ordering flag, false, for that one
        // column.
        helper.where = new OrderByClause(new ColumnDef[]{PushMessageTable.timeColumn},new Boolean[]{false});
        this.database = helper;
    }

    /**
     * 注册监听
     */
    public final void register() {
        database.queryAllAsync(observer);
    }

    /**
     * 保存记录
     *
     * @param records
     */
    public final void saveRecords(List records) {
        // records must not be null; an empty list, or one that yields no ids, skips the database
        // call.
        if (records.size() > 0) {
            List extractMsgIds = extractMsgIds(records);
            if (extractMsgIds != null && extractMsgIds.size() > 0) {
                database.updateBatchAsync(new ColumnDef[]{PushMessageTable.msgIdColumn}, extractMsgIds);
            }
        }
    }

    /**
     * 提取推送消息Id
     *
     * @param records 拉取到的推送消息集合
     * @return 数据库的消息Id
     */
    public static List extractMsgIds(List records) {
        List arrayList;
        if (records != null && records.size() > 0) {
            arrayList = new ArrayList();
            Iterator it = records.iterator();
            while (it.hasNext()) {
                // Each record becomes a one-element String array holding its msgId, matching the
                // single msgIdColumn passed to updateBatchAsync; for example, records with ids a
                // and b give [[a], [b]]. Every element must be a PushMessage, or the cast throws.
                arrayList.add(new String[]{((PushMessage) it.next()).msgId});
            }
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    public static final class Holder {
        /**
         * Created when Holder is first initialized, normally by the first getInstance call; JVM
         * class initialization runs this only once.
         */
        private static PushMessageModel instance = new PushMessageModel();

        public static PushMessageModel getInstance() {
            return instance;
        }
    }
}
