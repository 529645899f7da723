/*
 * Executor task that runs DatabaseHelper.query with the stored columns, bind values and operators
 * and no sort. It delivers the resulting list, which is null when nothing matched or on error, to
 * the observer.
 */
package com.uc.framework.database;

import java.util.List;

final class QueryListTask implements Runnable {

    final DatabaseHelper dao;

    final ColumnDef[] columns;

    final String[] keys;

    final String[] values;

    final DaoObserver observer;

    QueryListTask(DatabaseHelper dao, ColumnDef[] columns, String[] keys, String[] values,
            DaoObserver observer) {
        this.dao = dao;
        this.columns = columns;
        this.keys = keys;
        this.values = values;
        this.observer = observer;
    }

    @Override
    public final void run() {
        // The field named keys holds the bind values and values holds the operators, matching
        // query's parameter order; the null sort lets the helper's where field apply.
        List list = dao.query(columns, keys, values, null);
        if (observer != null) {
            if (dao.callbackExecutor == null) {
                this.observer.onResult(list);
            } else {
                dao.callbackExecutor.execute(new ResultNotifyTask(dao, observer, list));
            }
        }
    }
}
