/*
 * Gives subclasses a protected SQLite database field that stays null until a subclass sets it.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.database.sqlite.SQLiteDatabase;

public class BaseDao {
    protected SQLiteDatabase database = null;
}
