/*
 * Runnable run on the DAO executor that empties the table through DatabaseHelper.clear. It then
 * reports a null result to the observer, either directly or through the callback executor when one
 * is set.
 */
package com.uc.framework.database;

final class ClearTask implements Runnable {

    final DatabaseHelper dao;

    final DaoObserver observer;

    ClearTask(DatabaseHelper dao, DaoObserver observer) {
        this.dao = dao;
        this.observer = observer;
    }

    @Override
    public final void run() {
        dao.clear();
        if (observer != null) {
            if (dao.callbackExecutor == null) {
                this.observer.onResult(null);
            } else {
                dao.callbackExecutor.execute(new ResultNotifyTask(dao, observer, null));
            }
        }
    }
}
