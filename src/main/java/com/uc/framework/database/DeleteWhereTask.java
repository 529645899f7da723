/*
 * Executor task that deletes the rows whose single column equals any of the given values, via
 * deleteWhere. It then passes the boolean result to the observer, directly or through the helper's
 * callback executor when it has one.
 */
package com.uc.framework.database;

final class DeleteWhereTask implements Runnable {

    final DatabaseHelper dao;

    final ColumnDef column;

    final String[] whereValues;

    final DaoObserver observer;

    DeleteWhereTask(DatabaseHelper dao, ColumnDef column, String[] whereValues,
            DaoObserver observer) {
        this.dao = dao;
        this.column = column;
        this.whereValues = whereValues;
        this.observer = observer;
    }

    @Override
    public final void run() {
        // The flag is true whenever the DELETE ran without error, even if nothing matched.
        boolean flag = dao.deleteWhere(column, whereValues);
        if (observer != null) {
            if (dao.callbackExecutor == null) {
                this.observer.onResult(flag);
            } else {
                dao.callbackExecutor.execute(new ResultNotifyTask(dao, observer, flag));
            }
        }
    }
}
