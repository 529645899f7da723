/*
 * Reads favorites from favorite_common_table in a separate favorite_database file, newest add_time
 * first, and turns each row into a FavoriteItem. open must be called first, because it sets the
 * inherited database field. If opening fails the field stays null. queryAllFavorites then catches
 * the resulting exception and returns an empty list. The nested helper creates the table, and on
 * upgrade adds any later columns that are missing, through the two static column helpers.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.favorite.export.FavoriteContent;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalFavoriteReader extends BaseDao {
    /**
     * Replaced by a new helper on every call to open.
     */
    private CommonDbHelper helper;

    /**
     * A failure is logged and not thrown, so callers cannot tell from the return whether the
     * database opened.
     */
    public final void open() {
        try {
            helper = new CommonDbHelper();
            database = helper.getWritableDatabase();
        } catch (Throwable th) {
            Log.d("FavoriteCommonDao", "FavoriteCommonDao open failed", th);
        }
    }

    public final List queryAllFavorites() {
        List favorites = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.query("favorite_common_table", null, null, null, null, null, "add_time desc");
            // A null cursor or zero rows returns the empty list.
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
            	while (cursor.moveToNext()) {
                    FavoriteItem favoriteItem = new FavoriteItem();
                    // The row fills the item's own detail object in place.
                    FavoriteContent favoriteContent = favoriteItem.detail;
                    favoriteContent.favoriteType = cursor.getInt(cursor.getColumnIndex("type"));
                    favoriteContent.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    favoriteContent.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    favoriteContent.setCategoryId(cursor.getInt(cursor.getColumnIndex("dao_liu")));
                    favoriteContent.setArticleId(cursor.getString(cursor.getColumnIndex("article_id")));
                    favoriteContent.imageList = cursor.getString(cursor.getColumnIndex("image_list"));
                    favoriteContent.setAddTime(cursor.getLong(cursor.getColumnIndex("channel_id")));
                    favoriteContent.setChannelId(cursor.getString(cursor.getColumnIndex("cmt_url")));
                    favoriteContent.setDisplayType(cursor.getInt(cursor.getColumnIndex("cmt_cnt")));
                    favoriteContent.setOriginalUrl(cursor.getString(cursor.getColumnIndex("original_url")));
                    favoriteContent.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    favoriteItem.fp = cursor.getString(cursor.getColumnIndex("icon_path"));
                    favoriteItem.setSummary(cursor.getString(cursor.getColumnIndex("icon_url")));
                    favoriteItem.addTime = cursor.getLong(cursor.getColumnIndex("add_time"));
                    int favoriteType = favoriteContent.favoriteType;
                    // kind starts at 0 and becomes 1 only when an article id is found in the URL.
                    favoriteItem.kind = 0;
                    // Types other than 7 and 1 take their key from the article id in the URL, if any
                    if (favoriteType != 7 && favoriteType != 1) {
                        String url = favoriteContent.article.url;
                        if (DbCursorUtils.urlPattern == null) {
                            // The pattern matches &sm_article_id= or &aid=, then captures the
                            // value up to the next ampersand. For example, ...?x=1&aid=123&y=2
                            // gives 123. A value at the very end with no trailing ampersand does
                            // not match, and neither does aid right after the question mark.
                            DbCursorUtils.urlPattern = Pattern.compile(String.format("(?:%s|%s)\\=([^\\&]*)(?:\\&)", "\\&sm_article_id", "\\&aid"));
                        }
                        Matcher matcher = DbCursorUtils.urlPattern.matcher(url);
                        String articleId;
                        if (matcher.find() && matcher.groupCount() > 0) {
                            articleId = matcher.group(1);
                        } else {
                            articleId = "";
                        }
                        // An empty capture, or no match, leaves the key and kind unchanged.
                        if (!TextUtils.isEmpty(articleId)) {
                            favoriteItem.key = articleId;
                            favoriteItem.kind = 1;
                        }
                    }
                    favoriteItem.computeKey();
                    favorites.add(favoriteItem);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            // Any exception inside the loop stops reading, and the items added so far are still
            // returned.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            // A Throwable that is not an Exception closes the cursor and is rethrown to the
            // caller.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return favorites;
    }

    /**
     * Returns true when the column already exists and false after adding it, so false means the
     * table lacked the column. Names are joined into the SQL unquoted. An ALTER failure throws to
     * the caller.
     */
    static boolean addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
        if (hasColumn(db, table, column)) {
            return true;
        }
        db.execSQL("ALTER TABLE " + table + " ADD " + column + " " + type);
        return false;
    }

    /**
     * Reads the column names from a query that returns no rows. Any exception from the query, such
     * as a missing table, yields false.
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean found = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            if (!(cursor == null || cursor.getColumnIndex(column) == -1)) {
                found = true;
            }
        } catch (Exception e) {
            return found;
        } finally {
            // The finally block also runs after the return in the catch, so the cursor is closed
            // on every path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return found;
    }
    
    private final class CommonDbHelper extends SQLiteOpenHelper {
        CommonDbHelper() {
            // A separate file from the favorite database that FavoriteSqliteHelper opens.
            super(AppContextHolder.getApplicationContext(), "favorite_database", null, 1);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                // A plain CREATE TABLE without IF NOT EXISTS, with url_key as the primary key. If
                // it fails, the error is reported and SQLiteOpenHelper still completes the open
                // without the table.
                stringBuilder.append("CREATE TABLE ")
                        .append("favorite_common_table").append("(").append("type INTEGER,")
                        .append("url TEXT,").append("url_key TEXT PRIMARY KEY,")
                        .append("title TEXT,").append("original_url TEXT,")
                        .append("source TEXT,").append("icon_path TEXT,").append("icon_url TEXT,")
                        .append("add_time BIGINT,").append("dao_liu INTEGER,").append("ext1 TEXT,")
                        .append("ext2 TEXT,").append("ext3 TEXT,").append("article_id TEXT,")
                        .append("image_list TEXT,").append("channel_id BIGINT,")
                        .append("cmt_url TEXT,").append("cmt_cnt INTEGER").append(")");
                db.execSQL(stringBuilder.toString());
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // article_id works as the marker column. Only when it was missing, and has just been
            // added, are the other four columns checked and added. If it already existed, the
            // other four are not checked at all.
            if (!LocalFavoriteReader.addColumnIfMissing(db, "favorite_common_table", "article_id", "TEXT")) {
                LocalFavoriteReader.addColumnIfMissing(db, "favorite_common_table", "image_list", "TEXT");
                LocalFavoriteReader.addColumnIfMissing(db, "favorite_common_table", "channel_id", "BIGINT");
                LocalFavoriteReader.addColumnIfMissing(db, "favorite_common_table", "cmt_url", "TEXT");
                LocalFavoriteReader.addColumnIfMissing(db, "favorite_common_table", "cmt_cnt", "INTEGER");
            }
        }

        /**
         * An empty body stops SQLiteOpenHelper's default exception when the file holds a higher
         * version.
         */
        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
