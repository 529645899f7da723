/*
 * Base class for the news DAOs. It holds the SQLiteDatabase that subclasses query through, and
 * setDatabase must run before any subclass method uses database. It also turns id collections into
 * quoted, comma-separated text for SQL IN clauses. createTables does nothing here and is
 * overridden by subclasses that create tables.
 */
package com.uc.application.infoflow.model.database.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class BaseNewsDao {
    private static final String TAG = BaseNewsDao.class.getName();
    protected SQLiteDatabase database;

    public void createTables(SQLiteDatabase sQLiteDatabase) {
    }

    /**
     * Each id is wrapped in quotes and followed by a comma, and the last comma is cut off. So {5,
     * 7} gives '5','7', and null or empty input gives an empty string.
     */
    protected static String joinLongIds(long[] ids) {
        String str = "";
        if (ids == null || ids.length <= 0) {
            return str;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            stringBuilder.append("'").append(ids[i]).append("',");
        }
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    protected static String joinStringIds(List<String> list) {
        String str = "";
        if (list == null || list.size() <= 0) {
            return str;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Quotes are doubled so the value stays a single SQL literal.
            stringBuilder.append("'").append(String.valueOf(list.get(i)).replace("'", "''")).append("',");
        }
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    protected static String getValue(String str) {
        return str == null ? "" : str;
    }

    public final void setDatabase(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
    }
}
