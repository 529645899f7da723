/*
 * Executor task that inserts or replaces one entity through DatabaseHelper.insert and forwards the
 * resulting success flag to the observer, inline or on the callback executor.
 */
package com.uc.framework.database;

final class InsertTask implements Runnable {

    final DatabaseHelper dao;

    final Object entity;

    final DaoObserver observer;

    InsertTask(DatabaseHelper dao, Object entity, DaoObserver observer) {
        this.dao = dao;
        this.entity = entity;
        this.observer = observer;
    }

    @Override
    public final void run() {
        // false when the database is not open yet or the insert failed.
        boolean flag = dao.insert(entity);
        if (observer != null) {
            if (dao.callbackExecutor == null) {
                this.observer.onResult(flag);
            } else {
                dao.callbackExecutor.execute(new ResultNotifyTask(dao, observer, flag));
            }
        }
    }
}
