/*
 * Stores per-book catalog metadata in the SQLite table CATALOG_TABLE, keyed by book id, and links
 * each row to a separate per-book catalog table whose name is kept in catalog_table_name. Every
 * method gets its database from CatalogDatabase.dbHelper. CATALOG_TABLE has to exist, as
 * createTable makes it, before the other methods can find anything. saveCatalogInfo inserts the
 * row and creates the per-book table in one transaction. deleteBook looks up that table's name
 * with getCatalogTableName, then removes the row, the table and its index together. Errors are
 * passed to ExceptionHandler and UCAssert and reach callers as false or null instead of as
 * exceptions.
 */
package com.uc.infoflow.qiqu.business.novel.catalog.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;
import com.uc.base.util.assistant.UCAssert;

public final class CatalogStore {
	// 建目录信息表
	public static boolean createTable(final SQLiteDatabase db) {
		// Returns true only when db is non-null and the statement ran; IF NOT EXISTS makes
		// repeated calls harmless.
		try {
			if (db != null) {
				db.execSQL("CREATE TABLE IF NOT EXISTS CATALOG_TABLE (book_id TEXT PRIMARY KEY,novel_name TEXT,novel_author TEXT,catalog_table_name TEXT,expire_time INTEGER,update_time INTEGER,book_info_ext TEXT,oss_domain TEXT,freeContUrlPrefix TEXT,chargeContUrlPrefix TEXT,shortContUrlPrefix TEXT,temp1 TEXT,temp2 TEXT,temp3 TEXT)");
				return true;
			}
		} catch (Exception e) {
			ExceptionHandler.processSilentException(e);
			UCAssert.fail();
		}
		return false;
	}
	
	
	/**
	 * True when at least one row has this id; a failed query is caught and also gives false, so
	 * false does not tell absence apart from error.
	 */
	public static boolean hasBook(String bookId) {
		SQLiteDatabase db = CatalogDatabase.dbHelper.getReadableDatabase();
		if (null == db) {
			return false;
		}

		String[] columns = new String[] { "book_id" };
		String selection = "book_id = ?";
		// The id goes through CatalogUtils.getValue, the same way saveCatalogInfo stores it, so
		// the lookup matches the stored key.
		String[] selectionArgs = new String[] { CatalogUtils.getValue(bookId) };
		Cursor cursor = null;
		try {
			cursor = db.query("CATALOG_TABLE", columns, selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
			UCAssert.fail(e.toString());
		} finally {
			// The cursor is closed here even when the method has already returned true.
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	public static boolean saveCatalogInfo(final NovelCatalogData data) {
		boolean result = false;

		SQLiteDatabase db = CatalogDatabase.dbHelper.getWritableDatabase();
		// A null data returns false before any values are built.
		if (null == db || null == data) {
			return result;
		}
		// loadState and payMode are packed into one string in book_info_ext; queryBookInfo reads
		// them back with extractFlag under the keys whole_update and pay_mode.
		String bookExt = CatalogUtils.packFields(data.loadState, data.payMode);

		// The key derived from the book id names the book's own catalog table and is stored in
		// catalog_table_name, so deleteBook can find the table later.
		String cacheKey = CatalogUtils.buildCacheKey(data.bookId);

		ContentValues values = new ContentValues();

		values.put("book_id", CatalogUtils.getValue(data.bookId));
		// fetchTime is kept in the expire_time column, and queryBookInfo maps that column back
		// into fetchTime.
		values.put("expire_time", data.fetchTime);
		values.put("novel_author", CatalogUtils.getValue(data.authorName));
		values.put("novel_name", CatalogUtils.getValue(data.bookName));
		values.put("update_time", data.updateTime);
		values.put("catalog_table_name", CatalogUtils.getValue(cacheKey));
		values.put("book_info_ext", bookExt);

		values.put("oss_domain", CatalogUtils.getValue(data.categoryName));
		values.put("freeContUrlPrefix", CatalogUtils.getValue(data.freeUrlPrefix));
		values.put("chargeContUrlPrefix", CatalogUtils.getValue(data.chargeUrlPrefix));
		values.put("shortContUrlPrefix", CatalogUtils.getValue(data.shortUrlPrefix));

		try {
			db.beginTransaction();
			db.insert("CATALOG_TABLE", null, values);
			// 同一事务中建该书的目录表，失败则回滚
			if (NovelCatalogOpenHelper.createCatalogTable(db, cacheKey)) {
				db.setTransactionSuccessful();
				result = true;
			}
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
			UCAssert.fail(e.toString());
		} finally {
			// endTransaction has its own try so that a failure there is reported without changing
			// result.
			try {
				db.endTransaction();
			} catch (Exception e) {
				ExceptionHandler.processFatalException(e);
			}
		}
		return result;
	}

	/**
	 * Overwrites the descriptive columns of an existing row; book_id and catalog_table_name are
	 * not touched, so the book keeps its per-book table.
	 */
	public static boolean updateCatalogInfo(final NovelCatalogData data) {
		boolean result = false;
		SQLiteDatabase db = CatalogDatabase.dbHelper.getWritableDatabase();
		if (null == db) {
			return result;
		}
		String bookExt = CatalogUtils.packFields(data.loadState, data.payMode);
		try {
			ContentValues values = new ContentValues();

			values.put("expire_time", data.fetchTime);
			values.put("novel_author", CatalogUtils.getValue(data.authorName));
			values.put("novel_name", CatalogUtils.getValue(data.bookName));
			values.put("book_info_ext", bookExt);
			values.put("update_time", data.updateTime);

			values.put("freeContUrlPrefix", CatalogUtils.getValue(data.freeUrlPrefix));
			values.put("chargeContUrlPrefix", CatalogUtils.getValue(data.chargeUrlPrefix));
			values.put("shortContUrlPrefix", CatalogUtils.getValue(data.shortUrlPrefix));
			values.put("oss_domain", CatalogUtils.getValue(data.categoryName));

			db.update("CATALOG_TABLE", values, "book_id = ?", new String[] { CatalogUtils.getValue(data.bookId) });
			// True once update runs without an exception, even if no row matched the id.
			result = true;
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
			UCAssert.fail(e.toString());
		}
		return result;
	}

	public static boolean deleteBook(String bookId) {
		boolean result = false;
		String tablename = getCatalogTableName(bookId);
		// With no stored table name, which includes the case of no row for this id, nothing is
		// deleted and false is returned.
		if (StringUtils.isEmpty(tablename)) {
			return result;
		}

		SQLiteDatabase db = CatalogDatabase.dbHelper.getWritableDatabase();
		if (null == db) {
			return result;
		}

		try {
			// Deleting the row and dropping the table and its index either all commit or all roll
			// back.
			db.beginTransaction();

			db.delete("CATALOG_TABLE", "book_id = ?", new String[] { String.valueOf(bookId) });

			// The table name is joined into the SQL text because table names cannot be bound as
			// parameters.
			db.execSQL("DROP TABLE IF EXISTS " + tablename);

			// The index name is CATALOG_CKEY_INDEX_ followed by the book's table name.
			db.execSQL("DROP INDEX IF EXISTS CATALOG_CKEY_INDEX_" + tablename);

			db.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
			UCAssert.fail(e.toString());
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				ExceptionHandler.processFatalException(e);
			}
		}
		return result;
	}

	/**
	 * Returns the table name from the first matching row, or null when the database is missing, no
	 * row matches or the query fails.
	 */
	public static String getCatalogTableName(String bookId) {
		SQLiteDatabase db = CatalogDatabase.dbHelper.getReadableDatabase();
		if (null == db) {
			NovelLog.sdLogD("novel_catalog", "getCatalogItemTableName db is null");
			NovelLog.commit();
			return null;
		}

		String[] columns = new String[] { "catalog_table_name" };
		String selection = "book_id = ?";
		String[] selectionArgs = new String[] { CatalogUtils.getValue(bookId) };
		Cursor cursor = null;
		try {
			cursor = db.query("CATALOG_TABLE", columns, selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow("catalog_table_name"));
			}
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
			UCAssert.fail(e.toString());
			// After this log line control continues to the no-data log below, so a failure writes
			// two log lines.
			NovelLog.sdLogD("novel_catalog", "getCatalogItemTableName exception id : " + bookId + " exception : " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		NovelLog.sdLogD("novel_catalog", "getCatalogItemTableName nodata id : " + bookId);
		NovelLog.commit();
		return null;
	}
	

	
	public static NovelCatalogData queryBookInfo(String selection) {
		// No arguments are bound here, so the caller must write any values directly into the
		// selection string.
		return queryBookInfo(selection, null);
	}

	/**
	 * Fills one NovelCatalogData from the first matching row only; oss_domain is not among the
	 * columns read, so categoryName is left unset and getOssDomain reads it separately.
	 */
	private static NovelCatalogData queryBookInfo(String selection, String[] selectionArgs) {
		SQLiteDatabase db = CatalogDatabase.dbHelper.getReadableDatabase();
		if (null == db) {
			return null;
		}

		String[] columns = new String[] { "novel_author", "book_id", "novel_name",
				"update_time", "expire_time", "book_info_ext",
				"freeContUrlPrefix",
				"chargeContUrlPrefix",
				"shortContUrlPrefix" };

		Cursor cursor = null;
		try {
			cursor = db.query("CATALOG_TABLE", columns, selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				NovelCatalogData data = new NovelCatalogData();

				data.authorName = cursor.getString(cursor.getColumnIndexOrThrow("novel_author"));
				data.bookId = cursor.getString(cursor.getColumnIndexOrThrow("book_id"));
				data.bookName = cursor.getString(cursor.getColumnIndexOrThrow("novel_name"));
				data.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
				data.fetchTime = cursor.getLong(cursor.getColumnIndexOrThrow("expire_time"));

				data.freeUrlPrefix = cursor.getString(cursor.getColumnIndexOrThrow("freeContUrlPrefix"));
				data.chargeUrlPrefix = cursor.getString(cursor.getColumnIndexOrThrow("chargeContUrlPrefix"));
				data.shortUrlPrefix = cursor.getString(cursor.getColumnIndexOrThrow("shortContUrlPrefix"));

				String exts = cursor.getString(cursor.getColumnIndexOrThrow("book_info_ext"));
				// An empty ext string leaves loadState and payMode at their default values.
				if (!StringUtils.isEmpty(exts)) {
					// A NumberFormatException is handled here so the rest of the row is still
					// returned; if whole_update fails to parse, pay_mode is not read.
					try {
						data.loadState = CatalogUtils.extractFlag(exts, "whole_update");
						data.payMode = CatalogUtils.extractFlag(exts, "pay_mode");
					} catch (NumberFormatException e) {
						ExceptionHandler.processFatalException(e);
						UCAssert.fail(e.toString());
					}
				}
				return data;
			}
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
			UCAssert.fail(e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static NovelCatalogData queryBookById(String bookId) {
		return queryBookInfo("book_id = ?", new String[] { String.valueOf(bookId) });
	}
	


	/**
	 * Reads the oss_domain column, which saveCatalogInfo and updateCatalogInfo fill from
	 * categoryName; returns null when no row matches or the query fails.
	 */
	public static String getOssDomain(final String bookId) {
		SQLiteDatabase db = CatalogDatabase.dbHelper.getReadableDatabase();
		if (null == db) {
			return null;
		}

		String[] columns = new String[] { "oss_domain" };
		String selection = "book_id = ?";
		String[] selectionArgs = new String[] { CatalogUtils.getValue(bookId) };
		Cursor cursor = null;
		try {
			cursor = db.query("CATALOG_TABLE", columns, selection, selectionArgs, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow("oss_domain"));
			}
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
			UCAssert.fail(e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
