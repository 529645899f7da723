/*
 * Holds the open helper and the writable SQLite database for one file. openDb fills both on a
 * background thread, so database stays null until that task has run.
 */
package com.uc.framework.database;

import android.database.sqlite.SQLiteDatabase;

import com.uc.util.base.thread.ThreadManager;

import java.util.List;

public final class DbConnection {
    /**
     * 在后台线程打开数据库
     */
    public final void openDb(List columns, String dbName, int version) {
        ThreadManager.post(1, new OpenDbTask(this, columns, dbName, version));
    }

    public DatabaseOpenHelper dbHelper;

    public SQLiteDatabase database;
}
