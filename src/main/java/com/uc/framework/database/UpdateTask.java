/*
 * Executor task that updates rows selected by primary key through DatabaseHelper.update and passes
 * the success flag to the observer, either inline or via the callback executor.
 */
package com.uc.framework.database;

final class UpdateTask implements Runnable {

    final DatabaseHelper dao;

    final ColumnDef[] columns;

    final String[] whereValues;

    final String[] whereArgs;

    final DaoObserver observer;

    UpdateTask(DatabaseHelper dao, ColumnDef[] columns, String[] whereValues, String[] whereArgs,
            DaoObserver observer) {
        this.dao = dao;
        this.columns = columns;
        this.whereValues = whereValues;
        this.whereArgs = whereArgs;
        this.observer = observer;
    }

    @Override
    public final void run() {
        // whereValues holds the new column values and whereArgs the primary-key values, matching
        // update(columns, values, whereValues); true only when at least one row changed.
        boolean flag = dao.update(columns, whereValues, whereArgs);
        if (observer != null) {
            if (dao.callbackExecutor == null) {
                this.observer.onResult(flag);
            } else {
                dao.callbackExecutor.execute(new ResultNotifyTask(dao, observer, flag));
            }
        }
    }
}
