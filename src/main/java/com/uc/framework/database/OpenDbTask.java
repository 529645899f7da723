/*
 * Background task that creates the DatabaseOpenHelper for the given table list, name and version,
 * using the application context. It then opens the writable database and publishes it on the
 * DbConnection for DatabaseHelper to use.
 */
package com.uc.framework.database;

import com.uc.base.system.context.AppContextHolder;

import java.util.List;

final class OpenDbTask implements Runnable {

    final DbConnection helper;

    final String dbName;

    final int version;

    final List columns;

    OpenDbTask(DbConnection helper, List columns, String dbName, int version) {
        this.helper = helper;
        this.columns = columns;
        this.dbName = dbName;
        this.version = version;
    }

    @Override
    public final void run() {
        helper.dbHelper = new DatabaseOpenHelper(columns, AppContextHolder
                .getApplicationContext(), dbName, version);
        // Assigned last, so database becomes non-null only after getWritableDatabase has returned.
        helper.database = helper.dbHelper.getWritableDatabase();
    }
}
