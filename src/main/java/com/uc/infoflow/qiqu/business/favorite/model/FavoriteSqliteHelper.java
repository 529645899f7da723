/*
 * Opens the SQLite database named favorite, version 1, in the application context. On first
 * creation it makes the favorite_default table. Upgrade and downgrade are empty, so existing files
 * keep the schema they were created with. The two static methods build CREATE TABLE IF NOT EXISTS
 * statements for any table name. Each returns false, and reports silently, when execSQL throws.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;

final class FavoriteSqliteHelper extends SQLiteOpenHelper {
    FavoriteSqliteHelper() {
        // A null cursor factory means the default cursors. SQLiteOpenHelper calls onUpgrade only
        // when a file holds a lower version than 1.
        super(AppContextHolder.getApplicationContext(), "favorite", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        createFavoriteTable(sQLiteDatabase, "favorite_default");
    }

    /**
     * Empty, so raising the version number would leave existing tables unchanged.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Overriding with an empty body stops SQLiteOpenHelper's default exception when a file holds a
     * higher version.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The table name is joined into the SQL unquoted, so it must be a valid identifier. IF NOT
     * EXISTS lets a repeat call succeed.
     */
    static boolean createAnchorTable(SQLiteDatabase database, String tableName) {
        boolean createSuccess = true;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append("(anchor TEXT);");
        try {
            database.execSQL(stringBuilder.toString());
        } catch (Throwable exception) {
            ExceptionHandler.processSilentException(exception);
            createSuccess = false;
        }
        return createSuccess;
    }

    /**
     * luid is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns it when a row is
     * inserted without it. Any Throwable, not only SQL errors, turns into a false return.
     */
    static boolean createFavoriteTable(SQLiteDatabase database, String tableName) {
        boolean createSuccess = true;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append("(luid INTEGER PRIMARY KEY,add_time TEXT,fav_id TEXT,")
                .append("parent_id TEXT,content TEXT,type INTEGER,url_key TEXT,")
                .append("icon_path TEXT,icon_url TEXT,fp TEXT,guid TEXT,")
                .append("platform TEXT,modify INTEGER,sync_state INTEGER,opt_state INTEGER,")
                .append("ext1 TEXT,ext2 TEXT,ext3 TEXT);");
        try {
            database.execSQL(stringBuilder.toString());
        } catch (Throwable exception) {
            ExceptionHandler.processSilentException(exception);
            createSuccess = false;
            new StringBuilder("createFavoriteTableIfNotExist error ").append(exception.toString());
        }
        return createSuccess;
    }
}
