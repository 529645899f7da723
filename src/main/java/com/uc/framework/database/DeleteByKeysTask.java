/*
 * Executor task that deletes rows by primary-key values through DatabaseHelper.deleteByKeys. When
 * an observer is set, it reports the boolean outcome inline or on the callback executor.
 */
package com.uc.framework.database;

final class DeleteByKeysTask implements Runnable {

    final DatabaseHelper dao;

    final String[] keys;

    final DaoObserver observer;

    DeleteByKeysTask(DatabaseHelper dao, String[] keys, DaoObserver observer) {
        this.dao = dao;
        this.keys = keys;
        this.observer = observer;
    }

    @Override
    public final void run() {
        // true only if at least one row was removed.
        boolean flag = dao.deleteByKeys(keys);
        if (observer != null) {
            if (dao.callbackExecutor == null) {
                this.observer.onResult(flag);
            } else {
                dao.callbackExecutor.execute(new ResultNotifyTask(dao, observer, flag));
            }
        }
    }

}
