/*
 * Keeps the video channel list in its own table, video_channel_list, with the same columns and row
 * mapping as the regular channel list. clearAndBatchInsert replaces the whole table in one
 * transaction and numbers rows by list position. queryChannelList reads the rows back sorted by
 * that number. A single channel's refresh time can be read and updated by id.
 */
package com.uc.application.infoflow.model.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public final class VideoChannelListDao extends BaseNewsDao implements IChannelListDao {
    private static final String TAG = ChannelListDao.class.getName();

    /**
     * The schema matches channel_list: status holds the defaultChannel flag, reserved1 the extra
     * JSON text, and op_mark_clicked the opMarkChanged flag. IF NOT EXISTS makes repeated calls
     * harmless, and errors are swallowed.
     */
    @Override
    public final void createTables(SQLiteDatabase database) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS video_channel_list");
        sql.append("(");
        sql.append("id INTEGER PRIMARY KEY NOT NULL,");
        sql.append("name TEXT,");
        sql.append("is_fixed INTEGER,");
        sql.append("is_subscribed INTEGER,");
        sql.append("status INTEGER,");
        sql.append("op_mark TEXT,");
        sql.append("channel_order INTEGER,");
        sql.append("refresh_time INTEGER,");
        sql.append("reserved1 TEXT,");
        sql.append("reserved2 TEXT,");
        sql.append("reserved3 TEXT,");
        sql.append("op_mark_stm BIGINT,");
        sql.append("op_mark_etm BIGINT,");
        sql.append("op_mark_clicked SMALLINT");
        sql.append(");");
        try {
            database.execSQL(sql.toString());
        } catch (Throwable th) {
        }
    }

    /**
     * Replaces the stored video channels with the given items, keeping the given order.
     */
    @Override
    public final void clearAndBatchInsert(List channelList) {
        // Null or empty input returns at once and leaves the table unchanged.
        if (channelList != null && channelList.size() > 0) {
            SQLiteDatabase database = this.database;
            SQLiteStatement insertStatement = null;
            try {
                // The delete and all the inserts commit together; if any step throws,
                // endTransaction without the success mark rolls back and the old list stays.
                database.beginTransaction();
                database.delete("video_channel_list", null, null);
                // INSERT OR REPLACE lets a later duplicate id overwrite an earlier row instead of
                // aborting the batch.
                insertStatement = database.compileStatement("INSERT OR REPLACE INTO video_channel_list(id,name,is_fixed,is_subscribed,op_mark,channel_order,refresh_time,status,op_mark_stm,op_mark_etm,op_mark_clicked,reserved1) values(?,?,?,?,?,?,?,?,?,?,?,?)");
                for (int i = 0; i < channelList.size(); i++) {
                    ChannelItem channelItem = (ChannelItem) channelList.get(i);
                    insertStatement.bindLong(1, channelItem.id);
                    insertStatement.bindString(2, getValue(channelItem.name));
                    insertStatement.bindLong(3, channelItem.fixed ? 1 : 0);
                    insertStatement.bindLong(4, channelItem.subscribed ? 1 : 0);
                    insertStatement.bindString(5, getValue(channelItem.opMark));
                    // The order is the list index, so the third item gets 2, which is what
                    // queryChannelList sorts on.
                    insertStatement.bindLong(6, (long) i);
                    insertStatement.bindLong(7, channelItem.refreshTime);
                    insertStatement.bindLong(8, channelItem.defaultChannel ? 1 : 0);
                    insertStatement.bindLong(9, channelItem.opMarkStart);
                    insertStatement.bindLong(10, channelItem.opMarkEnd);
                    insertStatement.bindLong(11, channelItem.opMarkChanged ? 1 : 0);
                    insertStatement.bindString(12, channelItem.buildExtraJson().toString());
                    insertStatement.execute();
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                try {
                    database.endTransaction();
                } catch (Exception e2) {
                }
                return;
            } catch (Throwable th) {
                try {
                    database.endTransaction();
                } catch (Exception e3) {
                }
                throw th;
            } finally {
                if (insertStatement != null) {
                    insertStatement.close();
                }
            }
            // Commits, since setTransactionSuccessful was reached.
            try {
                database.endTransaction();
            } catch (Exception e4) {
            }
        }
    }

    /**
     * Returns the channels sorted by channel_order, or null when the table is empty or reading
     * fails. Each row is mapped the same way as in ChannelListDao's cursorToChannelItem: by column
     * name, with each flag true only for the value 1.
     */
    @Override
    public final List queryChannelList() {
        Cursor cursor = null;
        List list;
        try {
            cursor = this.database.query("video_channel_list", null, null, null, null, null, "channel_order ASC");
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            if (cursor != null) {
                list = new ArrayList();
                cursor.moveToFirst();
                int i = 0;
                while (i < cursor.getCount()) {
                    boolean value;
                    ChannelItem channelItem = new ChannelItem();
                    channelItem.id = cursor.getLong(cursor.getColumnIndex("id"));
                    channelItem.name = cursor.getString(cursor.getColumnIndex("name"));
                    if (cursor.getInt(cursor.getColumnIndex("is_fixed")) == 1) {
                        value = true;
                    } else {
                        value = false;
                    }
                    channelItem.fixed = value;
                    if (cursor.getInt(cursor.getColumnIndex("is_subscribed")) == 1) {
                        value = true;
                    } else {
                        value = false;
                    }
                    channelItem.subscribed = value;
                    channelItem.opMark = cursor.getString(cursor.getColumnIndex("op_mark"));
                    channelItem.opMarkStart = cursor.getLong(cursor.getColumnIndex("op_mark_stm"));
                    channelItem.opMarkEnd = cursor.getLong(cursor.getColumnIndex("op_mark_etm"));
                    if (cursor.getInt(cursor.getColumnIndex("op_mark_clicked")) == 1) {
                        value = true;
                    } else {
                        value = false;
                    }
                    channelItem.opMarkChanged = value;
                    channelItem.order = cursor.getInt(cursor.getColumnIndex("channel_order"));
                    // refresh_time is read with getLong, matching how it is written, so stored
                    // values keep their full range.
                    channelItem.refreshTime = cursor.getLong(cursor.getColumnIndex("refresh_time"));
                    if (cursor.getInt(cursor.getColumnIndex("status")) == 1) {
                        value = true;
                    } else {
                        value = false;
                    }
                    channelItem.defaultChannel = value;
                    // reserved1 holds the text written by buildExtraJson in clearAndBatchInsert.
                    channelItem.loadExtra(cursor.getString(cursor.getColumnIndex("reserved1")));
                    list.add(channelItem);
                    cursor.moveToNext();
                    i++;
                }
            } else {
                list = null;
            }
            if (cursor != null) {
                cursor.close();
            }
            return list;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Returns 0 for a missing row or a failed query, the same as a stored 0. id is the primary
     * key, so at most one row matches.
     */
    @Override
    public final long queryChannelRefreshTime(long channelId) {
        Cursor cursor = null;
        long refreshTime;
        try {
            cursor = this.database.query("video_channel_list", new String[]{"refresh_time"}, "id = ?", new String[]{String.valueOf(channelId)}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                refreshTime = 0;
                return refreshTime;
            }
            cursor.moveToFirst();
            refreshTime = cursor.getLong(0);
            if (cursor != null) {
                cursor.close();
            }
            return refreshTime;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
    }

    /**
     * Only updates an existing row: an unknown id inserts nothing, and errors are ignored.
     */
    @Override
    public final void updateChannelRefreshTime(long channelId, long refreshTime) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("refresh_time", Long.valueOf(refreshTime));
            this.database.update("video_channel_list", contentValues, "id = ?", new String[]{String.valueOf(channelId)});
        } catch (Throwable th) {
        }
    }

    @Override
    public final void updateChannelItem(ChannelItem item) {
    }

    @Override
    public final long querySubChannelRefreshTime(long channelId, long subChannelId) {
        return 0;
    }

    @Override
    public final void updateSubChannelRefreshTime(long channelId, long subChannelId, long refreshTime) {
    }
}
