/*
 * Records a read status and read time per article in the read_status table, one row per article
 * id. saveReadStatus inserts or replaces a row, queryReadStatus returns the statuses for a batch
 * of ids as a map, and deleteExpired prunes rows by read time. Each swallows its own errors.
 */
package com.uc.application.infoflow.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadStatusDao extends BaseNewsDao {
    private static final String TAG = ReadStatusDao.class.getName();

    @Override
    public final void createTables(SQLiteDatabase database) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS read_status");
        sql.append("(");
        sql.append("article_id TEXT PRIMARY KEY NOT NULL,");
        sql.append("readed_status INTEGER,");
        sql.append("read_time INTEGER,");
        sql.append("reserved1 TEXT,");
        sql.append("reserved2 TEXT,");
        sql.append("reserved3 TEXT");
        sql.append(");");
        try {
            database.execSQL(sql.toString());
        } catch (Throwable th) {
        }
    }

    /**
     * Replaces any earlier row for the same article. Status and time go into the SQL text as
     * numbers, while the id is bound, and String.valueOf turns a null id into the text "null".
     */
    public final void saveReadStatus(String articleId, int readedStatus, long readTime) {
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO read_status(article_id");
            sql.append(", readed_status, read_time");
            sql.append(") VALUES(");
            sql.append("?, ");
            sql.append(readedStatus + ", ");
            sql.append(readTime);
            sql.append(");");
            StringBuilder message = new StringBuilder("Insert Or Replace Into: ");
            message.append(sql.toString());
            this.database.execSQL(sql.toString(), new Object[]{String.valueOf(articleId)});
        } catch (Throwable th) {
        }
    }

    /**
     * Builds one OR term per id; for three ids the selection is "article_id = ? OR article_id = ?
     * OR article_id = ? " with the ids as arguments. Returns a map from id to status for the ids
     * found; ids without a row are absent. Returns null when nothing matches or the query fails.
     */
    public final Map queryReadStatus(List articleIds) {
        Cursor cursor = null;
        Map map;
        try {
            String sql = "";
            String[] selectionArgs = new String[articleIds.size()];
            for (int i = 0; i < articleIds.size(); i++) {
                if (i == articleIds.size() - 1) {
                    sql = sql + "article_id = ? ";
                } else {
                    sql = sql + "article_id = ? OR ";
                }
                selectionArgs[i] = (String) articleIds.get(i);
            }
            // With an empty list the selection is empty, and the query applies no filter,
            // returning every stored row.
            cursor = this.database.query("read_status", null, sql, selectionArgs, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            if (cursor != null) {
                Map readStatusById = new HashMap();
                cursor.moveToFirst();
                int row = 0;
                while (row < cursor.getCount()) {
                    StringBuilder message = new StringBuilder("Find id: ");
                    message.append(cursor.getString(0)).append(" read status: ").append(cursor.getInt(1));
                    // Indices 0 and 1 are article_id and readed_status, the first two table
                    // columns, since all columns are selected.
                    readStatusById.put(cursor.getString(0), Integer.valueOf(cursor.getInt(1)));
                    cursor.moveToNext();
                    row++;
                }
                map = readStatusById;
            } else {
                map = null;
            }
            if (cursor != null) {
                cursor.close();
            }
            return map;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Removes rows whose read_time is at or before expiredTime, in the same units callers passed
     * to saveReadStatus.
     */
    public final void deleteExpired(long expiredTime) {
        try {
            this.database.delete("read_status", "read_time <= ?", new String[]{String.valueOf(expiredTime)});
        } catch (Throwable th) {
        }
    }
}
