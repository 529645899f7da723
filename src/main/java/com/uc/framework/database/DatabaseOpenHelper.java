/*
 * Creates and migrates SQLite tables from the TableConfig list given to the constructor. onCreate
 * executes one generated CREATE statement per config. For each config, onUpgrade adds every listed
 * new column that DatabaseHelper.columnExists does not find, then re-runs the create statement
 * when the config's version is above the old database version. Downgrades do nothing.
 */
package com.uc.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;
import java.util.List;

public final class DatabaseOpenHelper extends SQLiteOpenHelper {
	private final List mConfigList;

	public DatabaseOpenHelper(List configList, Context context, String name,
			int version) {
		super(context, name, null, version);
		mConfigList = configList;
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		List configList = mConfigList;
		try {
			for (Iterator iter = configList.iterator(); iter.hasNext();) {
				TableConfig config = (TableConfig) iter.next();
				String sql = SqlStatements.createTableSql(config.getTableName(),
						config.getAllColumns());
				database.execSQL(sql);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		for (Iterator iter = this.mConfigList.iterator(); iter.hasNext();) {
			TableConfig config = (TableConfig) iter.next();
			ColumnDef newColumns[] = config.getNewColumns();
			if (newColumns != null && newColumns.length > 0) {
				ColumnDef newColumnArr[] = newColumns;
				int newColumnArrCount = newColumnArr.length;
				for (int colIndex = 0; colIndex < newColumnArrCount; colIndex++) {
					ColumnDef newColumn = newColumnArr[colIndex];
					String tableName = config.getTableName();
					// The check keeps ALTER TABLE from failing on a column that an earlier upgrade
					// already added. Each ALTER has its own catch, so one failure does not skip
					// the remaining columns.
					if (!DatabaseHelper
							.columnExists(database, tableName, newColumn)) {
						try {
							StringBuilder sb = new StringBuilder();
							sb.append("ALTER TABLE ").append(tableName)
									.append(" ADD ").append(newColumn.name)
									.append(" ").append(newColumn.type);
							database.execSQL(sb.toString());
						} catch (Exception e) {
						}
					}
				}
			}
			// Example: with oldVersion 2, a config.version of 3 re-runs the create statement; a
			// config.version of 2 does not.
			if (config != null && config.version > oldVersion) {
				try {
					database.execSQL(SqlStatements.createTableSql(
							config.getTableName(), config.getAllColumns()));
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public final void onDowngrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
	}
}
