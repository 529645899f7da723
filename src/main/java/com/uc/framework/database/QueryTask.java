package com.uc.framework.database;

/**
 * The single-row query task (see QueryOneTask) under the name the wemedia homepage cache uses.
 */
public final class QueryTask extends QueryOneTask {
    public QueryTask(DatabaseHelper dao, String[] keys, DaoObserver observer) {
        super(dao, keys, observer);
    }
}
