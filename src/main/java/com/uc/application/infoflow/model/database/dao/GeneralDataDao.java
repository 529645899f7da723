/*
 * Stores GeneralData records in the general_data table and reads them all back. saveGeneralData
 * flattens a record into its type, three level integers and a pair string, plus a save timestamp.
 * queryGeneralData rebuilds each record from those columns through GeneralData.of, setLevels and
 * parsePairs. delete prunes rows by the save_time written at save.
 */
package com.uc.application.infoflow.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GeneralDataDao extends BaseNewsDao {
    private static final String TAG = GeneralDataDao.class.getName();

    @Override
    public final void createTables(SQLiteDatabase database) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS general_data");
        sql.append("(");
        sql.append("general_key TEXT PRIMARY KEY NOT NULL,");
        sql.append("general_id TEXT,");
        sql.append("general_type INTEGER,");
        sql.append("general_int_value_1 INTEGER,");
        sql.append("general_int_value_2 INTEGER,");
        sql.append("general_int_value_3 INTEGER,");
        sql.append("general_string_value TEXT,");
        sql.append("save_time INTEGER");
        sql.append(");");
        try {
            database.execSQL(sql.toString());
        } catch (Throwable th) {
        }
    }

    /**
     * Skips null records, empty names and negative types. The key is the name and type joined by
     * "|", so one name can have one row per type; for example, name "abc" with type 2 gives key
     * "abc|2", and saving that pair again replaces the row. Type and levels go into the SQL text
     * as numbers, while key, name and pair string are bound. A null pair string is saved as an
     * empty string, and failures are ignored.
     */
    public final void saveGeneralData(GeneralData generalData) {
        if (generalData != null && !TextUtils.isEmpty(generalData.name) && generalData.mType >= 0) {
            try {
                StringBuilder sql = new StringBuilder();
                String strValue = generalData.toPairString();
                sql.append("INSERT OR REPLACE INTO general_data(general_key");
                sql.append(", general_id, general_type");
                sql.append(", general_int_value_1, general_int_value_2");
                sql.append(", general_int_value_3, general_string_value");
                sql.append(", save_time");
                sql.append(") VALUES(");
                sql.append("?, ");
                sql.append("?, ");
                sql.append(generalData.mType + ", ");
                sql.append(generalData.level1 + ", ");
                sql.append(generalData.level2 + ", ");
                sql.append(generalData.level3 + ", ");
                sql.append("?");
                sql.append(", ");
                // The value is quoted as text, but the column's INTEGER affinity stores it as a
                // number, so the <= comparison in delete stays numeric.
                sql.append("'" + TimeUtils.currentTimeSeconds() + "'");
                sql.append(");");
                StringBuilder message = new StringBuilder("Insert Or Replace Into: ");
                message.append(sql.toString());
                this.database.execSQL(sql.toString(), new Object[]{
                        generalData.name + "|" + generalData.mType,
                        generalData.name,
                        strValue == null ? "" : strValue});
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns every row in table order without a sort: null if the query gives no cursor, and an
     * empty list when the table is empty. general_key is not read, since it is derived from the id
     * and type.
     */
    public final List queryGeneralData() {
        Cursor cursor = null;
        List arrayList = null;
        try {
            cursor = this.database.query("general_data", null, null, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            int count = cursor.getCount();
            arrayList = new ArrayList(count);
            cursor.moveToFirst();
            int i = 0;
            while (i < count) {
                GeneralData item = GeneralData.of(cursor.getString(cursor.getColumnIndex("general_id")), cursor.getInt(cursor.getColumnIndex("general_type")));
                item.setLevels(cursor.getInt(cursor.getColumnIndex("general_int_value_1")), cursor.getInt(cursor.getColumnIndex("general_int_value_2")), cursor.getInt(cursor.getColumnIndex("general_int_value_3")));
                item.parsePairs(cursor.getString(cursor.getColumnIndex("general_string_value")));
                arrayList.add(item);
                cursor.moveToNext();
                i++;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // returns whatever was read before the failure
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            // Throwables that are not Exceptions are rethrown after the cursor is closed.
            throw th;
        }
        return arrayList;
    }

    /**
     * Removes rows saved at or before saveTime, in the same time units TimeUtils.currentTimeSeconds used
     * when saving.
     */
    public final void delete(long saveTime) {
        try {
            this.database.delete("general_data", "save_time <= ?", new String[]{String.valueOf(saveTime)});
        } catch (Throwable th) {
        }
    }
}
