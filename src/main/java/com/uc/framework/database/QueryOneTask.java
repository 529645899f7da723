/*
 * Executor task that looks up one entity by primary-key values through queryOne and hands it, or
 * null, to the observer directly or via the callback executor.
 */
package com.uc.framework.database;

public class QueryOneTask implements Runnable {

    final DatabaseHelper dao;

    final String[] keys;

    final DaoObserver observer;

    public QueryOneTask(DatabaseHelper dao, String[] keys, DaoObserver observer) {
        this.dao = dao;
        this.keys = keys;
        this.observer = observer;
    }

    @Override
    public final void run() {
        // A key count that differs from the primary-key count makes queryOne throw, and that
        // exception leaves run before any notification.
        Object t = dao.queryOne(keys);
        if (observer != null) {
            if (dao.callbackExecutor == null) {
                this.observer.onResult(t);
            } else {
                dao.callbackExecutor.execute(new ResultNotifyTask(dao, observer, t));
            }
        }
    }
}
