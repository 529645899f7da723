/*
 * Persists the channel list in the SQLite table channel_list, one row per channel keyed by id, and
 * converts rows to and from ChannelItem. clearAndBatchInsert replaces the whole table in one
 * transaction and numbers rows by their list position, and queryChannelList reads them back in
 * that order. Single-row updates read the stored row, change it in memory and write the whole row
 * back through saveChannelItem, which uses the same column list as the batch insert. Sub-channels
 * have no columns of their own, so their refresh times are reached only through the item rebuilt
 * from a stored row. The read methods turn any failure into 0 or null instead of throwing.
 */
package com.uc.application.infoflow.model.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelListDao extends BaseNewsDao implements IChannelListDao {
    private static final String TAG = ChannelListDao.class.getName();

    /**
     * IF NOT EXISTS makes repeated calls harmless on an existing database, and any error from the
     * statement is swallowed and not reported to the caller.
     */
    @Override
    public final void createTables(SQLiteDatabase database) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS channel_list");
        sql.append("(");
        sql.append("id INTEGER PRIMARY KEY NOT NULL,");
        sql.append("name TEXT,");
        sql.append("is_fixed INTEGER,");
        sql.append("is_subscribed INTEGER,");
        // status holds the defaultChannel flag as 1 or 0, as the save paths bind it and
        // cursorToChannelItem reads it back.
        sql.append("status INTEGER,");
        sql.append("op_mark TEXT,");
        sql.append("channel_order INTEGER,");
        sql.append("refresh_time INTEGER,");
        sql.append("reserved1 TEXT,");
        sql.append("reserved2 TEXT,");
        sql.append("reserved3 TEXT,");
        sql.append("op_mark_stm BIGINT,");
        sql.append("op_mark_etm BIGINT,");
        // op_mark_clicked stores the opMarkChanged flag as 1 or 0.
        sql.append("op_mark_clicked SMALLINT");
        sql.append(");");
        try {
            database.execSQL(sql.toString());
        } catch (Throwable th) {
        }
    }

    /**
     * Replaces the stored list with the given items, keeping the given order.
     */
    @Override
    public void clearAndBatchInsert(List channelList) {
        // A null or empty list returns at once and leaves the existing rows in place rather than
        // clearing the table.
        if (channelList != null && channelList.size() > 0) {
            SQLiteDatabase database = this.database;
            SQLiteStatement insertStatement = null;
            try {
                // The delete and every insert share one transaction, so a failure part way through
                // leaves the previous channel list intact.
                database.beginTransaction();
                database.delete("channel_list", null, null);
                // INSERT OR REPLACE lets a later item with a duplicate id overwrite the earlier
                // row instead of aborting the batch.
                insertStatement = database.compileStatement("INSERT OR REPLACE INTO channel_list(id,name,is_fixed,is_subscribed,op_mark,channel_order,refresh_time,status,op_mark_stm,op_mark_etm,op_mark_clicked,reserved1) values(?,?,?,?,?,?,?,?,?,?,?,?)");
                for (int i = 0; i < channelList.size(); i++) {
                    ChannelItem channelItem = (ChannelItem) channelList.get(i);
                    insertStatement.bindLong(1, channelItem.id);
                    insertStatement.bindString(2, getValue(channelItem.name));
                    insertStatement.bindLong(3, channelItem.fixed ? 1 : 0);
                    insertStatement.bindLong(4, channelItem.subscribed ? 1 : 0);
                    insertStatement.bindString(5, getValue(channelItem.opMark));
                    // channel_order is the position in the given list, not item.order; for
                    // example, a list [A, B, C] is stored with orders 0, 1 and 2, which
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
                // This is reached only when every row was inserted; without the mark,
                // endTransaction rolls back the delete and all the inserts.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                try {
                    database.endTransaction();
                } catch (Exception e2) {
                }
                if (insertStatement != null) {
                    insertStatement.close();
                }
                return;
            } catch (Throwable th) {
                try {
                    database.endTransaction();
                } catch (Exception e3) {
                }
                if (insertStatement != null) {
                    insertStatement.close();
                }
                throw th;
            }
            // Commits, because setTransactionSuccessful was reached on this path.
            try {
                database.endTransaction();
            } catch (Exception e4) {
            }
            insertStatement.close();
        }
    }

    /**
     * Returns 0 when the row is missing or the query fails, so callers cannot tell those cases
     * from a stored 0.
     */
    @Override
    public long queryChannelRefreshTime(long channelId) {
        Cursor cursor = null;
        long refreshTime;
        try {
            cursor = this.database.query("channel_list", new String[]{"refresh_time"}, "id = ?", new String[]{String.valueOf(channelId)}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                refreshTime = 0;
                return refreshTime;
            }
            // id is the primary key, so the first row is the only one.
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
     * Looks up the parent row, rebuilds it with cursorToChannelItem and scans its sub-channels for
     * subChannelId. A missing parent, a parent without sub-channels, no matching id and any
     * failure all give 0.
     */
    @Override
    public long querySubChannelRefreshTime(long channelId, long subChannelId) {
        Cursor cursor = null;
        long refreshTime;
        try {
            cursor = this.database.query("channel_list", null, "id = ?", new String[]{String.valueOf(channelId)}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                refreshTime = 0;
                return refreshTime;
            }
            cursor.moveToFirst();
            ChannelItem channelItem = cursorToChannelItem(cursor);
            if (!channelItem.hasSubChannels()) {
                if (cursor != null) {
                    cursor.close();
                }
                refreshTime = 0;
                return refreshTime;
            }
            Iterator it = channelItem.subChannels.iterator();
            while (it.hasNext()) {
                ChannelItem next = (ChannelItem) it.next();
                if (next.id == subChannelId) {
                    refreshTime = next.refreshTime;
                    if (cursor != null) {
                        cursor.close();
                    }
                    return refreshTime;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            refreshTime = 0;
            return refreshTime;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
    }

    /**
     * This is a read-modify-write of the parent row: the time is changed in the rebuilt item and
     * the whole row is written back. A missing parent row leaves the database untouched.
     */
    @Override
    public void updateSubChannelRefreshTime(long fatherId, long subChannelId, long refreshTime) {
        Cursor cursor = null;
        try {
            cursor = this.database.query("channel_list", null, "id = ?", new String[]{String.valueOf(fatherId)}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            cursor.moveToFirst();
            ChannelItem channelItem = cursorToChannelItem(cursor);
            if (channelItem.hasSubChannels()) {
                Iterator it = channelItem.subChannels.iterator();
                while (it.hasNext()) {
                    ChannelItem next = (ChannelItem) it.next();
                    if (next.id == subChannelId) {
                        next.refreshTime = refreshTime;
                        // Stops at the first match, so only one sub-channel with that id is
                        // changed.
                        break;
                    }
                }
            }
            // Runs even when no sub-channel matched, rewriting the row with the values just read.
            // Sub-channels have no column, so the new time can reach storage only through the
            // reserved1 text built by buildExtraJson. Failures here are swallowed by the catch
            // below.
            saveChannelItem(channelItem);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A plain UPDATE: a channel without a row is not inserted, and errors are ignored.
     */
    @Override
    public void updateChannelRefreshTime(long channelId, long refreshTime) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("refresh_time", Long.valueOf(refreshTime));
            this.database.update("channel_list", contentValues, "id = ?", new String[]{String.valueOf(channelId)});
        } catch (Throwable th) {
        }
    }

    /**
     * Merges the given item into the stored row via updateFrom and rewrites the row. A null item,
     * or an id with no row, changes nothing, and failures are swallowed.
     */
    @Override
    public void updateChannelItem(ChannelItem channelItem) {
        Cursor cursor = null;
        if (channelItem != null) {
            try {
                cursor = this.database.query("channel_list", null, "id = ?", new String[]{String.valueOf(channelItem.id)}, null, null, null);
                if (cursor == null || cursor.getCount() == 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                cursor.moveToFirst();
                ChannelItem storedItem = cursorToChannelItem(cursor);
                storedItem.updateFrom(channelItem);
                saveChannelItem(storedItem);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Writes one full row with the same columns as clearAndBatchInsert, replacing any row with the
     * same id. Unlike the batch insert, it keeps item.order as channel_order, so a row read from
     * the table keeps its position. The statement is closed in finally, and exceptions reach the
     * caller's catch.
     */
    private void saveChannelItem(ChannelItem newChannelItem) {
        SQLiteStatement insertStatement = this.database.compileStatement("INSERT OR REPLACE INTO channel_list(id,name,is_fixed,is_subscribed,op_mark,channel_order,refresh_time,status,op_mark_stm,op_mark_etm,op_mark_clicked,reserved1) values(?,?,?,?,?,?,?,?,?,?,?,?)");
        try {
            insertStatement.bindLong(1, newChannelItem.id);
            insertStatement.bindString(2, getValue(newChannelItem.name));
            insertStatement.bindLong(3, newChannelItem.fixed ? 1 : 0);
            insertStatement.bindLong(4, newChannelItem.subscribed ? 1 : 0);
            insertStatement.bindString(5, getValue(newChannelItem.opMark));
            insertStatement.bindLong(6, (long) newChannelItem.order);
            insertStatement.bindLong(7, newChannelItem.refreshTime);
            insertStatement.bindLong(8, newChannelItem.defaultChannel ? 1 : 0);
            insertStatement.bindLong(9, newChannelItem.opMarkStart);
            insertStatement.bindLong(10, newChannelItem.opMarkEnd);
            insertStatement.bindLong(11, newChannelItem.opMarkChanged ? 1 : 0);
            insertStatement.bindString(12, newChannelItem.buildExtraJson().toString());
            insertStatement.execute();
        } finally {
            insertStatement.close();
        }
    }

    /**
     * Returns the items sorted by channel_order ascending, or null, not an empty list, when the
     * table is empty or the read fails.
     */
    @Override
    public List queryChannelList() {
        Cursor cursor = null;
        List arrayList;
        try {
            cursor = this.database.query("channel_list", null, null, null, null, null, "channel_order ASC");
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            if (cursor != null) {
                arrayList = new ArrayList();
                cursor.moveToFirst();
                int i = 0;
                while (i < cursor.getCount()) {
                    arrayList.add(cursorToChannelItem(cursor));
                    cursor.moveToNext();
                    i++;
                }
            } else {
                arrayList = null;
            }
            if (cursor != null) {
                cursor.close();
            }
            return arrayList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Needs a cursor positioned on a row from a query that selected every column, as the callers
     * do by passing null for the column list. Columns are found by name, so their order does not
     * matter. Each flag is true only when the stored value is exactly 1.
     */
    private static ChannelItem cursorToChannelItem(Cursor cursor) {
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
        // Read as a long to match how it is stored.
        channelItem.refreshTime = cursor.getLong(cursor.getColumnIndex("refresh_time"));
        if (cursor.getInt(cursor.getColumnIndex("status")) == 1) {
            value = true;
        } else {
            value = false;
        }
        channelItem.defaultChannel = value;
        // reserved1 holds the buildExtraJson text written by the save paths, handed to loadExtra
        // to restore what it carries.
        channelItem.loadExtra(cursor.getString(cursor.getColumnIndex("reserved1")));
        return channelItem;
    }
}
