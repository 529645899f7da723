/*
 * Implements the storage side of the sync processor interface on one SQLite table, leaving the
 * conversion of a row into an item to subclasses through parseCursor. Lookups by fingerprint, luid
 * or guid share one private query that binds the value as a selection argument and returns the
 * first matching row, or null. Batch reads walk unsynced rows by ascending luid. Transactions pass
 * straight to the database, so callers pair beginTransaction with endTransaction. Database errors
 * are caught and come back as empty, null or false results instead of being thrown.
 */
package com.uc.syncapi.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uc.syncapi.constdef.SyncItem;
import com.uc.syncapi.processor.SyncReservoirProcessor;

import java.util.ArrayList;

public abstract class DatabaseProxy implements SyncReservoirProcessor {
    public static final String TAG = "SYNC_DB";
    /**
     * Every table used with this proxy must have these column names, because the query and delete
     * methods build their selections from them.
     */
    public static final String COLUMN_SYNC_STATE = "sync_state";
    public static final String COLUMN_LUID = "luid";
    public static final String COLUMN_GUID = "guid";
    public static final String COLUMN_FINGERPRINT = "fp";
    private SQLiteDatabase mSQLiteDatabase;
    private String mTableName;

    public DatabaseProxy(SQLiteDatabase sqLiteDatabase, String tableName) {
        mSQLiteDatabase = sqLiteDatabase;
        mTableName = tableName;
    }

    /**
     * Called with the cursor already on a row. It must read that row into a new item and leave the
     * cursor alone, since the caller moves and closes it.
     */
    protected abstract SyncItem parseCursor(Cursor cursor);

    @Override
    public void beginTransaction() {
        mSQLiteDatabase.beginTransaction();
    }

    @Override
    public void endTransaction() {
        mSQLiteDatabase.endTransaction();
    }

    @Override
    public SyncItem querySyncItemByFp(String fpStr) {
        return query(COLUMN_FINGERPRINT,
                fpStr);
    }

    @Override
    public SyncItem querySyncItemByLuid(long luid) {
        return query(COLUMN_LUID,
                String.valueOf(luid));
    }

    @Override
    public SyncItem querySyncItemByGuid(String guidStr) {
        return query(COLUMN_GUID, guidStr);
    }

    @Override
    public ArrayList queryUnSyncItems(int id, int num) {
        ArrayList itemList = new ArrayList();
        // Selects unsynced rows whose luid is above id, oldest first, at most num rows. A negative
        // id becomes 0, and a num of 0 or less means no limit: id -5 with num 0 gives
        // "sync_state=0 AND luid>0" with limit 2147483647. Passing the last luid of one page as id
        // fetches the next page.
        String selection = COLUMN_SYNC_STATE + "=" + SyncItem.SYNC_STATE_UNSYNC
                + " AND "
                + COLUMN_LUID + ">" + ((id >= 0) ? id : 0);
        String orderBy = COLUMN_LUID + " ASC";
        String limit = String.valueOf((num > 0) ? num : Integer.MAX_VALUE);
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query(mTableName,
                    null, selection,
                    null, null,
                    null, orderBy, limit);
            if (cursor == null) {
                return itemList;
            }
            while (cursor.moveToNext()) {
                SyncItem entity = parseCursor(cursor);
                itemList.add(entity);
            }
            return itemList;
        } catch (Exception e) {
            // A failure part way through returns whatever rows were parsed so far, possibly none.
            e.toString();
            return itemList;
        } finally {
            safeClose(cursor);
        }
    }

    @Override
    public void deleteSyncItemsByIds(ArrayList deleteIdsList) {
        if (deleteIdsList == null || deleteIdsList.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(COLUMN_LUID);
        sb.append(" = ");
        // Builds one OR chain, so [3, 7] becomes "luid = 3 or luid = 7". Each element's string
        // form is inserted as is.
        sb.append(deleteIdsList.get(0));
        // append with " or luid = " tag
        for (int i = 1; i < deleteIdsList.size(); i++) {
            sb.append(" or ");
            sb.append(COLUMN_LUID);
            sb.append(" = ");
            sb.append(deleteIdsList.get(i));
        }
        delete(sb.toString());
    }

    @Override
    public ArrayList handleCheckContents(ArrayList contentList) {
        return null;
    }

    /**
     * Only the first row the cursor returns is parsed. No ORDER BY is given, so if several rows
     * share the value, which one comes back is not fixed.
     */
    private SyncItem query(String clause, String val) {
        SyncItem entity = null;
        Cursor cursor = null;
        try {
            String selection = clause + " = ?";
            cursor = mSQLiteDatabase.query(mTableName,
                    null, selection,
                    new String[]{val}, null,
                    null, null);
            if (cursor == null) {
                return entity;
            }
            if (cursor.moveToNext()) {
                entity = parseCursor(cursor);
            }
            return entity;
        } catch (Exception e) {
            e.toString();
            return null;
        } finally {
            safeClose(cursor);
        }
    }

    private boolean delete(String selection) {
        try {
            int result = mSQLiteDatabase.delete(mTableName, selection, null);
            return result > 0;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Closes a cursor that may be null and ignores any exception from close, so it can be called
     * from finally blocks.
     */
    public static void safeClose(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.toString();
            }
        }
    }
}
