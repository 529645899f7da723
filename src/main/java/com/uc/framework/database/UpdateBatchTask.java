/*
 * Executor task that runs updateBatch, which deletes the rows matching each String[] key set in
 * one transaction. It then gives the boolean result to the observer, inline or through the
 * callback executor.
 */
package com.uc.framework.database;

import java.util.List;

final class UpdateBatchTask implements Runnable {

    final DatabaseHelper dao;

    final ColumnDef[] columns;

    final List values;

    final DaoObserver observer;

    UpdateBatchTask(DatabaseHelper dao, ColumnDef[] columns, List values, DaoObserver observer) {
        this.dao = dao;
        this.columns = columns;
        this.values = values;
        this.observer = observer;
    }

    @Override
    public final void run() {
        // true once the transaction commits, even if no rows matched.
        boolean flag = dao.updateBatch(columns, values);
        if (observer != null) {
            if (dao.callbackExecutor == null) {
                this.observer.onResult(flag);
            } else {
                dao.callbackExecutor.execute(new ResultNotifyTask(dao, observer, flag));
            }
        }
    }
}
