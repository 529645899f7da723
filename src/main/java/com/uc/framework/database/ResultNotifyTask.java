/*
 * Runnable for the callback-executor path that delivers one stored result to an observer on
 * whatever thread runs it.
 */
package com.uc.framework.database;

final class ResultNotifyTask implements Runnable {

    final DatabaseHelper dao;

    final DaoObserver observer;

    final Object result;

    ResultNotifyTask(DatabaseHelper dao, DaoObserver observer, Object result) {
        this.dao = dao;
        this.observer = observer;
        this.result = result;
    }

    @Override
    public final void run() {
        observer.onResult(result);
    }
}
