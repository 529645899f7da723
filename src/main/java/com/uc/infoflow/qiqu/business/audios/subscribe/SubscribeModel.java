/*
 * A singleton model that wires a DatabaseHelper to the shared SubscribeDatabase connection, a
 * SubscribeTable config and both database executors, with an order clause on subscribe time.
 * SubscribeSyncTask reads every row through the database field.
 */
package com.uc.infoflow.qiqu.business.audios.subscribe;

import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.sql.OrderByClause;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public final class SubscribeModel extends BaseModel {

    private List cachedItems;
    DatabaseHelper database;

    SubscribeModel() {
        cachedItems = new ArrayList();
        SubscribeTable subscribetable = new SubscribeTable();
        // Reading Holder.instance opens the shared database connection if this is the first use.
        SubscribeDatabase subscribedatabase = SubscribeDatabase.Holder.instance;
        DatabaseHelper databasehelper = new DatabaseHelper(subscribedatabase.database, subscribetable, subscribedatabase.oneTypeExecutor, subscribedatabase.twoTypeExecutor);
        com.uc.framework.database.ColumnDef acolumndef[] = new com.uc.framework.database.ColumnDef[1];
        acolumndef[0] = SubscribeTable.subscribeTimeColumn;
        Boolean aboolean[] = new Boolean[1];
        aboolean[0] = Boolean.valueOf(false);
        // The column and flag arrays each hold one entry, pairing subscribeTimeColumn with false.
        OrderByClause orderbyclause = new OrderByClause(acolumndef, aboolean);
        databasehelper.where = orderbyclause;
        database = databasehelper;
    }

    public static final class SingletonHolder {

        /**
         * This instance is built the first time SingletonHolder is used, not when SubscribeModel
         * is loaded.
         */
        private static final SubscribeModel instance = new SubscribeModel();

        public static SubscribeModel getInstance() {
            return instance;
        }

    }
}
