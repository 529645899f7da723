/*
 * Executor task that inserts a whole list in one transaction through insertList. Because
 * insertList returns nothing, the observer, if set, receives null only as a completion signal.
 */
package com.uc.framework.database;

import java.util.List;

final class InsertListTask implements Runnable {

    final DatabaseHelper dao;

    final List list;

    final DaoObserver observer;

    InsertListTask(DatabaseHelper dao, List list, DaoObserver observer) {
        this.dao = dao;
        this.list = list;
        this.observer = observer;
    }

    @Override
    public final void run() {
        dao.insertList(list);
        if (observer != null) {
            if (dao.callbackExecutor == null) {
                this.observer.onResult(null);
            } else {
                dao.callbackExecutor.execute(new ResultNotifyTask(dao, observer, null));
            }
        }
    }
}
