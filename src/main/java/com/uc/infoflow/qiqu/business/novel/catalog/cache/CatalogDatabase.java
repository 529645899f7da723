/*
 * Stores each book's chapter catalog in its own SQLite table, reached through one shared open
 * helper. It also keeps two shared tables: catalog update records keyed by novel name and author,
 * and catalog tags keyed by book key. Per-book methods first turn the book id into a table name
 * through CatalogStore. They give up with false, null, -1 or an error result when that name is
 * empty or the database cannot be opened. Multi-row writes run inside a transaction that is ended
 * in a finally block, so a thrown error rolls back every row. Reads turn cursor rows into
 * CatalogItem objects through readItem, which also needs the book's info row for its URL prefixes.
 */
package com.uc.infoflow.qiqu.business.novel.catalog.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogResult;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelCatalogInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;
import com.uc.base.util.assistant.UCAssert;

import java.util.ArrayList;
import java.util.List;

public final class CatalogDatabase {
  /**
   * One helper shared by every method that touches the database; each call asks it for a readable
   * or writable database instead of keeping its own.
   */
  static final NovelCatalogOpenHelper dbHelper = new NovelCatalogOpenHelper();

  /**
   * Appends the given rows to the book's table in one transaction and returns true only once the
   * commit is marked. An empty table name, a null database, a failed table creation or any thrown
   * error gives false. The list must hold CatalogItem objects, since insertItems casts each
   * element.
   */
  public final boolean saveItems(String bookId, List items) {
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (!StringUtils.isEmpty(tableName)) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      if (db != null) {
        // A missing table is treated as unexpected, so the assertion is reported, but the table is
        // still created so the save can go on.
        if (!tableExists(tableName)) {
          UCAssert.fail("有数据出现异常了，不应该走到这里");
          if (!NovelCatalogOpenHelper.createCatalogTable(db, tableName)) {
            return false;
          }
        }
        try {
          // setTransactionSuccessful is reached only after every insert has returned; if anything
          // throws first, endTransaction in the finally block rolls back the whole batch.
          db.beginTransaction();
          insertItems(items, tableName, db);
          db.setTransactionSuccessful();
          return true;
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
      }
    }
    return false;
  }

  /**
   * Writes one row per item, reusing a single ContentValues that is cleared between rows so no
   * column from the previous item carries into the next. Null strings are stored as empty strings
   * through getValue, the new-chapter flag as 1 or 0, and the pay data as the item's JSON form.
   * Callers supply the transaction.
   */
  private static void insertItems(List items, String tableName, SQLiteDatabase db) {
    ContentValues contentValues = new ContentValues();
    for (CatalogItem item : (List<CatalogItem>) items) {
      contentValues.clear();
      contentValues.put("chapterId", getValue(item.chapterId));
      contentValues.put("chapterName", getValue(item.chapterName));
      contentValues.put("index_end", Integer.valueOf(item.indexEnd));
      contentValues.put("index_start", Integer.valueOf(item.indexStart));
      contentValues.put("is_new_chapter", Integer.valueOf(item.isNewChapter ? 1 : 0));
      contentValues.put("chapterOrdid", Integer.valueOf(item.chapterOrder));
      contentValues.put("offline_file_path", getValue(item.offlineFilePath));
      contentValues.put("shortContUrlSuffix", getValue(item.shortContentUrlSuffix));
      contentValues.put("content_key", getValue(item.contentKey));
      contentValues.put("chapterUpdateTime", Long.valueOf(item.chapterUpdateTime));
      contentValues.put("wordCount", Integer.valueOf(item.wordCount));
      contentValues.put("pay_info", getValue(item.toJson()));
      // insert reports a failed row by returning -1 rather than throwing, so such a row is skipped
      // without aborting the caller's transaction.
      db.insert(tableName, null, contentValues);
    }
  }

  /**
   * Looks the name up in SQLite's master table and returns true only when the count is above zero;
   * a null database, an empty cursor or any error gives false. The name is bound as a parameter
   * here, while the update and select statements elsewhere concatenate table names into the SQL
   * text.
   */
  private static boolean tableExists(String tableName) {
    Cursor cursor = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    if (db != null) {
      try {
        cursor = db.rawQuery("select count(*) as c from Sqlite_master where type ='table' and name = ?",
            new String[]{getValue(tableName)});
        // count(*) yields exactly one row, whose column 0 is the number of tables with this name,
        // so 0 means absent.
        if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
          return true;
        }
      } catch (Exception e) {
        ExceptionHandler.processFatalException(e);
        UCAssert.fail(e.toString());
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return false;
  }

  /**
   * Rewrites the text positions and offline file path of existing rows matched by content key, all
   * in one transaction, skipping items with an empty key. A key that matches no row changes
   * nothing and still counts as success. A key shared by several rows updates all of them.
   */
  public final boolean updateItems(String bookId, List items) {
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName)) {
      return false;
    }
    if (!tableExists(tableName)) {
      UCAssert.fail("有数据出现异常了，不应该走到这里");
      return false;
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db == null) {
      return false;
    }
    try {
      db.beginTransaction();
      // Compiled once and rebound for each item; bind indexes 1 to 4 follow the placeholder order
      // in this text. The table name is concatenated because SQLite cannot bind identifiers.
      SQLiteStatement statement = db.compileStatement("update " + tableName + " set index_end = ?, index_start = ?, offline_file_path = ? where content_key = ?");
      for (CatalogItem item : (List<CatalogItem>) items) {
        if (!StringUtils.isEmpty(item.contentKey)) {
          statement.bindLong(1, item.indexEnd);
          statement.bindLong(2, item.indexStart);
          // bindString throws on null, so getValue turns a null path into an empty string before
          // binding.
          statement.bindString(3, getValue(item.offlineFilePath));
          statement.bindString(4, getValue(item.contentKey));
          statement.execute();
        }
      }
      db.setTransactionSuccessful();
      return true;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return false;
    } finally {
      try {
        db.endTransaction();
      } catch (Exception e) {
        ExceptionHandler.processFatalException(e);
      }
    }
  }

  /**
   * Matches by content key like updateItems, but for one item, without a transaction, and it also
   * rewrites the pay data JSON. The two integer positions are written into the SQL text while the
   * three strings are bound. An item with an empty key returns false before any table lookup.
   */
  public final boolean updateItem(String bookId, CatalogItem item) {
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName) || StringUtils.isEmpty(item.contentKey)) {
      return false;
    }
    if (!tableExists(tableName)) {
      UCAssert.fail("有数据出现异常了，不应该走到这里");
      return false;
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db == null) {
      return false;
    }
    try {
      db.execSQL("update " + tableName + " set index_end = " + item.indexEnd + ", index_start = " + item.indexStart + ", pay_info = ?,offline_file_path = ? where content_key = ?",
          new Object[]{getValue(item.toJson()), getValue(item.offlineFilePath), getValue(item.contentKey)});
      return true;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return false;
    }
  }

  /**
   * Resets every row flagged as new back to 0 in one statement; true means the statement ran, even
   * when no row was flagged.
   */
  public final boolean clearNewChapterFlags(String bookId) {
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName)) {
      return false;
    }
    if (!tableExists(tableName)) {
      UCAssert.fail("有数据出现异常了，不应该走到这里");
      return false;
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db == null) {
      return false;
    }
    try {
      db.execSQL("update " + tableName + " set is_new_chapter = 0 where is_new_chapter = 1");
      return true;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return false;
    }
  }

  /**
   * Overwrites every column that insertItems writes on the matching rows, in one transaction. Rows
   * are matched by content key when replaceByContentKey is true, otherwise by chapter order. An
   * item that matches no row is not inserted, so this never adds rows. Failures come back as a
   * CatalogResult carrying a message instead of a boolean.
   */
  public final CatalogResult replaceItems(String bookId, List items, boolean replaceByContentKey) {
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName)) {
      return CatalogResult.ofErrorMessage("bookId = " + bookId + ",tableName empty");
    }
    if (!tableExists(tableName)) {
      UCAssert.fail("有数据出现异常了，不应该走到这里");
      return CatalogResult.ofErrorMessage("table not exist");
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db == null) {
      return CatalogResult.ofErrorMessage("db == null");
    }
    try {
      db.beginTransaction();
      // The SET list is built in pieces; its twelve placeholders line up with bind indexes 1 to 12
      // below, and the WHERE placeholder is index 13.
      String sqlStatement = "update " + tableName + " set chapterId = ?";
      sqlStatement = ((sqlStatement + ", chapterName = ?") + ", content_key = ?") + ", index_end = ?";
      sqlStatement = ((sqlStatement + ", index_start = ?") + ", is_new_chapter = ?") + ", chapterOrdid = ?";
      sqlStatement = ((sqlStatement + ", offline_file_path = ?") + ", shortContUrlSuffix =?") + ", wordCount =?";
      sqlStatement = (sqlStatement + ", chapterUpdateTime = ?") + ", pay_info = ?";
      // The key column chosen here must agree with the branch at bind index 13. For example, with
      // replaceByContentKey false, an item with chapterOrder 5 overwrites the row whose
      // chapterOrdid is 5, including that row's content key.
      if (replaceByContentKey) {
        sqlStatement = sqlStatement + "where content_key = ? ";
      } else {
        sqlStatement = sqlStatement + "where chapterOrdid = ? ";
      }
      SQLiteStatement statement = db.compileStatement(sqlStatement);
      for (CatalogItem item : (List<CatalogItem>) items) {
        // Items without a content key cannot be matched when replacing by content key.
        if (item != null && (!replaceByContentKey || !TextUtils.isEmpty(item.contentKey))) {
          statement.bindString(1, getValue(item.chapterId));
          statement.bindString(2, getValue(item.chapterName));
          statement.bindString(3, getValue(item.contentKey));
          statement.bindLong(4, item.indexEnd);
          statement.bindLong(5, item.indexStart);
          statement.bindLong(6, item.isNewChapter ? 1L : 0L);
          statement.bindLong(7, item.chapterOrder);
          statement.bindString(8, getValue(item.offlineFilePath));
          statement.bindString(9, getValue(item.shortContentUrlSuffix));
          statement.bindLong(10, item.wordCount);
          statement.bindLong(11, item.chapterUpdateTime);
          statement.bindString(12, getValue(item.toJson()));
          if (replaceByContentKey) {
            statement.bindString(13, getValue(item.contentKey));
          } else {
            statement.bindLong(13, item.chapterOrder);
          }
          statement.execute();
        }
      }
      db.setTransactionSuccessful();
      return CatalogResult.of(true);
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return CatalogResult.ofErrorMessage("end");
    } finally {
      try {
        db.endTransaction();
      } catch (Exception e) {
        ExceptionHandler.processFatalException(e);
      }
    }
  }

  /**
   * Replaces the book's whole catalog: the old table and its content-key index are dropped, the
   * table is created again and every item is inserted. All of it runs in one transaction, so an
   * error rolls back to the old rows. No existence check is made first, since the table is dropped
   * either way.
   */
  public final boolean mergeItems(String bookId, List items) {
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName)) {
      return false;
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db == null) {
      return false;
    }
    try {
      db.beginTransaction();
      db.execSQL("DROP TABLE IF EXISTS " + tableName);
      db.execSQL("DROP INDEX IF EXISTS CATALOG_CKEY_INDEX_" + tableName);
      NovelCatalogOpenHelper.createCatalogTable(db, CatalogUtils.buildCacheKey(bookId));
      insertItems(items, tableName, db);
      db.setTransactionSuccessful();
      return true;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      // Besides the fatal-exception report, the failure is written to the novel catalog log and
      // committed at once.
      NovelLog.sdLogD("novel_catalog", "mergeCatalog exception : " + e.toString());
      NovelLog.commit();
      return false;
    } finally {
      try {
        db.endTransaction();
      } catch (Exception e) {
        ExceptionHandler.processFatalException(e);
      }
    }
  }

  /**
   * Deletes the rows whose chapterOrdid compares greater than the given number and keeps the row
   * equal to it. The number is placed in the WHERE text inside quotes rather than bound. A missing
   * table name or database gives false.
   */
  public static boolean deleteChaptersAfter(String bookId, int chapterOrdid) {
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName)) {
      return false;
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db == null) {
      return false;
    }
    try {
      db.delete(tableName, "chapterOrdid > '" + chapterOrdid + "'", null);
      return true;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return false;
    }
  }

  /**
   * sqlEscapeString wraps the id in single quotes and doubles any quote inside it. A null id
   * becomes the text null through String.valueOf, so it is looked up as that literal string.
   */
  public static NovelCatalogData getBookInfo(String bookId) {
    return CatalogStore.queryBookInfo("book_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(bookId)));
  }

  /**
   * No bound arguments are passed, so the caller's WHERE text must already contain its values.
   */
  public final CatalogItem getItem(String bookId, String whereClause) {
    return getItem(bookId, whereClause, null);
  }

  /**
   * queryItem returns null when no row matches, so both that case and an empty table name give
   * null here. Otherwise the item is taken from the result's data.
   */
  private CatalogItem getItem(String bookId, String whereClause, String[] whereArgs) {
    if (StringUtils.isEmpty(CatalogStore.getCatalogTableName(bookId))) {
      return null;
    }
    CatalogResult result = queryItem(whereClause, whereArgs, bookId);
    if (result != null) {
      return (CatalogItem) result.data;
    }
    return null;
  }

  /**
   * Shorthand for a query whose WHERE text carries no bound arguments.
   */
  private static CatalogResult queryItem(String whereClause, String bookId) {
    return queryItem(whereClause, null, bookId);
  }

  /**
   * Reads only the first row the WHERE clause matches, in the table's natural order since no ORDER
   * BY is given. When the database or table name is missing, it checks storage availability first,
   * then free space, then the two missing values. It returns an error result naming the first
   * cause it finds.
   */
  private static CatalogResult queryItem(String whereClause, String[] whereArgs, String bookId) {
    Cursor cursor = null;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (db == null || StringUtils.isEmpty(tableName)) {
      if (!NovelCatalogOpenHelper.isStorageAvailable()) {
        return CatalogResult.ofErrorMessage("sdcard invalid");
      }
      if (!NovelCatalogOpenHelper.checkStorageSpace()) {
        return CatalogResult.ofErrorMessage("sdcard full");
      }
      if (db == null) {
        return CatalogResult.ofErrorMessage("db == null");
      }
      if (StringUtils.isEmpty(tableName)) {
        return CatalogResult.ofErrorMessage("table == null");
      }
    }
    // The book's info row is fetched first because readItem copies its URL prefixes. If it is
    // null, that access throws inside the try block and the catch turns it into an error result.
    NovelCatalogData bookInfo = CatalogStore.queryBookById(bookId);
    try {
      cursor = db.query(tableName, null, whereClause, whereArgs, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        return CatalogResult.of(readItem(cursor, bookInfo));
      }
      return null;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e);
      return CatalogResult.ofErrorMessage(e.toString());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * The key is bound as an argument, so quotes inside it need no escaping; a null key is searched
   * as an empty string.
   */
  public final CatalogItem getItemByKey(String bookId, String contentKey) {
    return getItem(bookId, "content_key = ?", new String[]{getValue(contentKey)});
  }

  /**
   * The integer goes straight into the WHERE text; as an int it renders only as digits with an
   * optional minus sign.
   */
  public final CatalogItem getItemByOrdid(String bookId, int chapterOrdid) {
    return getItem(bookId, "chapterOrdid = " + chapterOrdid);
  }

  /**
   * The row with the highest id, whether or not it has a content key.
   */
  public final CatalogItem getLastItem(String bookId) {
    return queryLatestItem(bookId, false, false);
  }

  /**
   * Returns the full item for the row with the highest id. With newestAvailableItem true, it
   * returns the highest-id row whose content key is not empty. The query asks for two rows, but
   * only the first is read. Empty table names, a null database, no rows or an error all give null.
   */
  public static CatalogItem queryLatestItem(String bookId, boolean newestAvailableItem, boolean forFirstUpdate) {
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName)) {
      return null;
    }
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    NovelCatalogData bookInfo = CatalogStore.queryBookById(bookId);
    if (db == null) {
      return null;
    }
    String sql = newestAvailableItem
        ? "select * from " + tableName + " where content_key!='' order by id desc limit 2 "
        : "select * from " + tableName + " order by id desc limit 2 ";
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(sql, null);
      if (cursor != null && cursor.moveToFirst()) {
        return readItem(cursor, bookInfo);
      }
      return null;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Counts rows that have a content key but an empty offline path, the empty strings that getValue
   * stores for nulls. -1 marks an empty table name, a missing database or an error, so callers can
   * tell it apart from a real count of 0.
   */
  public static int countNotDownloaded(String bookId) {
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName)) {
      return -1;
    }
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    if (db == null) {
      return -1;
    }
    String[] columns = new String[]{"offline_file_path", "content_key"};
    Cursor cursor = null;
    try {
      cursor = db.query(tableName, columns, "offline_file_path = '' and content_key <> ''", null, null, null, null);
      return cursor.getCount();
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Loads offline path, name, new flag, order and pay data for every row, in table order. The
   * table name comes from CatalogUtils.buildCacheKey, not CatalogStore, so it is not checked for
   * emptiness, and a missing table surfaces as an SQLite error. Codes: 7 when isStorageAvailable
   * is false, 8 when checkStorageSpace is false, 16 for any other null database, 17 for no rows, 9
   * for a no-such-table error, 4 otherwise.
   */
  public static CatalogResult queryCatalogItems(String bookId) {
    String tableName = CatalogUtils.buildCacheKey(bookId);
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    if (db == null) {
      if (!NovelCatalogOpenHelper.isStorageAvailable()) {
        return CatalogResult.ofErrorCode(7);
      }
      if (!NovelCatalogOpenHelper.checkStorageSpace()) {
        return CatalogResult.ofErrorCode(8);
      }
      return CatalogResult.ofErrorCode(16);
    }
    String[] columns = new String[]{"offline_file_path", "chapterName", "is_new_chapter", "chapterOrdid", "pay_info"};
    Cursor cursor = null;
    try {
      System.currentTimeMillis();
      cursor = db.query(tableName, columns, null, null, null, null, null);
      if (cursor != null) {
        List itemList = new ArrayList();
        while (cursor.moveToNext()) {
          CatalogItem item = new CatalogItem();
          item.offlineFilePath = cursor.getString(cursor.getColumnIndexOrThrow("offline_file_path"));
          item.chapterName = cursor.getString(cursor.getColumnIndexOrThrow("chapterName"));
          // True only for a stored 1, matching the 1 or 0 that insertItems writes.
          item.isNewChapter = cursor.getLong(cursor.getColumnIndexOrThrow("is_new_chapter")) == 1L;
          item.chapterOrder = cursor.getInt(cursor.getColumnIndexOrThrow("chapterOrdid"));
          // pay_info holds the text written from toJson; fromJson reads the item's pay fields back
          // from it.
          item.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("pay_info")));
          itemList.add(item);
        }
        if (itemList.size() > 0) {
          System.currentTimeMillis();
          return CatalogResult.of(itemList);
        }
        return CatalogResult.ofErrorCode(17);
      }
    } catch (Exception e) {
      NovelLog.sdLogD("novel_catalog", "queryCatalogItemsForView exception : " + e.toString() + " : " + e.getMessage());
      NovelLog.commit();
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e);
      // The prefix is SQLite's wording for a missing table; matching it separates that case, code
      // 9, from other errors, code 4.
      if (e instanceof SQLiteException && e.getMessage().startsWith("no such table")) {
        return CatalogResult.ofErrorCode(9);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Reached after any other caught error, or when query returned a null cursor.
    return CatalogResult.ofErrorCode(4);
  }

  /**
   * Returns every chapter name in table order. It returns null for an empty table name, a missing
   * database, a table with no rows or an error, so an empty list is never returned. The table
   * name, the first name found and any failure are also written to the novel catalog log.
   */
  public static List queryChapterNames(String bookId) {
    Cursor cursor = null;
    String tableName = CatalogStore.getCatalogTableName(bookId);
    NovelLog.sdLogD("novel_catalog", "queryCatalogItemNames tableName : " + tableName);
    NovelLog.commit();
    if (!StringUtils.isEmpty(tableName)) {
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      if (db == null) {
        NovelLog.sdLogD("novel_catalog", "queryCatalogItemNames db is null");
        NovelLog.commit();
      } else {
        try {
          cursor = db.query(tableName, new String[]{"chapterName"}, null, null, null, null, null);
          if (cursor == null || !cursor.moveToFirst()) {
            return null;
          }
          List<String> names = new ArrayList();
          NovelLog.sdLogD("novel_catalog", "queryCatalogItemNames first name : " + cursor.getString(cursor.getColumnIndexOrThrow("chapterName")));
          NovelLog.commit();
          // A do-while is used because moveToFirst already sits on the first row; a plain while on
          // moveToNext would skip it.
          do {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow("chapterName")));
          } while (cursor.moveToNext());
          return names;
        } catch (Exception e) {
          NovelLog.sdLogD("novel_catalog", "queryCatalogItemNames exception : " + e.toString() + " : " + e.getMessage());
          NovelLog.commit();
          ExceptionHandler.processFatalException(e);
          UCAssert.fail(e.toString());
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns count(*) for the book's table, which is 0 for an empty one. -1 covers an empty table
   * name, a null database, an empty cursor or an error.
   */
  public static int countItems(String bookId) {
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName)) {
      return -1;
    }
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    if (db == null) {
      return -1;
    }
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("select count(*) as c from " + tableName, null);
      if (cursor == null || !cursor.moveToFirst()) {
        return -1;
      }
      return cursor.getInt(0);
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Returns full items, via readItem, for every row matching the caller's raw WHERE text, in table
   * order. A null WHERE returns all rows. No matching rows gives an empty list. Null means a
   * missing table name or database, a null cursor, or an error.
   */
  public static List queryItems(String bookId, String whereClause) {
    Cursor cursor = null;
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName)) {
      return null;
    }
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    if (db == null) {
      return null;
    }
    NovelCatalogData bookInfo = CatalogStore.queryBookById(bookId);
    try {
      cursor = db.query(tableName, null, whereClause, null, null, null, null);
      if (cursor != null) {
        List<CatalogItem> itemList = new ArrayList();
        // On an empty cursor isAfterLast is already true after moveToFirst, so the loop body never
        // runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          itemList.add(readItem(cursor, bookInfo));
          cursor.moveToNext();
        }
        return itemList;
      }
      return null;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Builds a full item from the current row. getColumnIndexOrThrow throws when a named column is
   * absent, so the cursor must include every column read here, as the all-column queries above do.
   * It also copies the book's URL prefixes and picks the one used for content URLs.
   */
  private static CatalogItem readItem(Cursor cursor, NovelCatalogData bookInfo) {
    CatalogItem item = new CatalogItem();
    item.contentKey = cursor.getString(cursor.getColumnIndexOrThrow("content_key"));
    item.offlineFilePath = cursor.getString(cursor.getColumnIndexOrThrow("offline_file_path"));
    item.shortContentUrlSuffix = cursor.getString(cursor.getColumnIndexOrThrow("shortContUrlSuffix"));
    item.chapterOrder = cursor.getInt(cursor.getColumnIndexOrThrow("chapterOrdid"));
    // The stored order is the chapter's place in the catalog, which the reader service reads as
    // the index.
    item.index = item.chapterOrder;
    item.chapterId = cursor.getString(cursor.getColumnIndexOrThrow("chapterId"));
    item.chapterName = cursor.getString(cursor.getColumnIndexOrThrow("chapterName"));
    item.indexEnd = cursor.getInt(cursor.getColumnIndexOrThrow("index_end"));
    item.indexStart = cursor.getInt(cursor.getColumnIndexOrThrow("index_start"));
    item.isNewChapter = cursor.getLong(cursor.getColumnIndexOrThrow("is_new_chapter")) == 1L;
    // id is the table's own row id, the same column queryLatestItem orders by.
    item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
    item.chapterUpdateTime = cursor.getLong(cursor.getColumnIndexOrThrow("chapterUpdateTime"));
    item.wordCount = cursor.getInt(cursor.getColumnIndexOrThrow("wordCount"));
    item.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("pay_info")));
    item.chargeUrlPrefix = bookInfo.chargeUrlPrefix;
    item.freeUrlPrefix = bookInfo.freeUrlPrefix;
    // getContentUrl reads the prefixes under these names, chosen as the catalog parser does.
    item.shortContentUrlPrefix = bookInfo.shortUrlPrefix;
    // Only a free chapter that is not bought takes the free prefix; for example, a free chapter
    // with isBought true, or any charged chapter, takes chargeUrlPrefix.
    item.contentUrlPrefix = (item.isFree() && !item.isBought) ? item.freeUrlPrefix : item.chargeUrlPrefix;
    return item;
  }

  /**
   * Loads six columns: content key, offline path, chapter id, name and the two positions. readItem
   * is not used because it would throw on the columns left out. Other item fields keep
   * CatalogItem's defaults, and no URL prefixes are set. Returns null for an empty table name, a
   * missing database, a null cursor or an error.
   */
  public static List queryBriefItems(String bookId) {
    Cursor cursor = null;
    String tableName = CatalogStore.getCatalogTableName(bookId);
    if (StringUtils.isEmpty(tableName)) {
      return null;
    }
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    if (db == null) {
      return null;
    }
    String[] columns = new String[]{"content_key", "offline_file_path", "chapterId", "chapterName", "index_end", "index_start"};
    try {
      cursor = db.query(tableName, columns, null, null, null, null, null);
      if (cursor != null) {
        List<CatalogItem> itemList = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          CatalogItem item = new CatalogItem();
          item.contentKey = cursor.getString(cursor.getColumnIndexOrThrow("content_key"));
          item.offlineFilePath = cursor.getString(cursor.getColumnIndexOrThrow("offline_file_path"));
          item.chapterId = cursor.getString(cursor.getColumnIndexOrThrow("chapterId"));
          item.chapterName = cursor.getString(cursor.getColumnIndexOrThrow("chapterName"));
          item.indexEnd = cursor.getInt(cursor.getColumnIndexOrThrow("index_end"));
          item.indexStart = cursor.getInt(cursor.getColumnIndexOrThrow("index_start"));
          itemList.add(item);
          cursor.moveToNext();
        }
        return itemList;
      }
      return null;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Finds the update record for a novel by name and author and returns the first match, or null.
   * The file check comes before getReadableDatabase, so nothing is opened when the database file
   * does not exist yet.
   */
  public static NovelCatalogInfo queryUpdateRecord(String bookName, String bookAuthor) {
    if (!NovelCatalogOpenHelper.isDbFileExists()) {
      return null;
    }
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    if (db == null) {
      return null;
    }
    Cursor cursor = null;
    String[] columns = new String[]{"cid", "chapter_name", "content_key", "last_update_time", "novel_author", "novel_name"};
    try {
      cursor = db.query("CATALOG_UPDATE_TABLE", columns, "novel_name = ? and novel_author = ?",
          new String[]{getValue(bookName), getValue(bookAuthor)}, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        NovelCatalogInfo record = new NovelCatalogInfo();
        record.bookAuthor = cursor.getString(cursor.getColumnIndexOrThrow("novel_author"));
        record.novelName = cursor.getString(cursor.getColumnIndexOrThrow("novel_name"));
        record.contentKey = cursor.getString(cursor.getColumnIndexOrThrow("content_key"));
        record.lastUpdateTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_update_time"));
        record.novelId = cursor.getString(cursor.getColumnIndexOrThrow("cid"));
        record.chapterName = cursor.getString(cursor.getColumnIndexOrThrow("chapter_name"));
        return record;
      }
      return null;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Writes each record with REPLACE INTO in one transaction. A record that collides with an
   * existing row on a unique or primary key replaces that row instead of failing. Null strings are
   * stored as empty strings.
   */
  public static boolean saveUpdateRecords(List updateRecords) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db == null) {
      return false;
    }
    try {
      db.beginTransaction();
      SQLiteStatement statement = db.compileStatement("replace into CATALOG_UPDATE_TABLE(content_key,last_update_time,chapter_name,cid,novel_name,novel_author) values(?,?,?,?,?,?)");
      for (NovelCatalogInfo record : (List<NovelCatalogInfo>) updateRecords) {
        statement.bindString(1, getValue(record.contentKey));
        statement.bindLong(2, record.lastUpdateTime);
        statement.bindString(3, getValue(record.chapterName));
        statement.bindString(4, getValue(record.novelId));
        statement.bindString(5, getValue(record.novelName));
        statement.bindString(6, getValue(record.bookAuthor));
        statement.execute();
      }
      db.setTransactionSuccessful();
      return true;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return false;
    } finally {
      try {
        db.endTransaction();
      } catch (Exception e) {
        ExceptionHandler.processFatalException(e);
      }
    }
  }

  /**
   * Removes the record for this name and author pair. Both must be non-empty. True means the
   * delete ran, even if no row matched.
   */
  public static boolean deleteUpdateRecord(String bookName, String bookAuthor) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db == null || StringUtils.isEmpty(bookName) || StringUtils.isEmpty(bookAuthor)) {
      return false;
    }
    try {
      db.delete("CATALOG_UPDATE_TABLE", "novel_name = ? and novel_author = ?",
          new String[]{getValue(bookName), getValue(bookAuthor)});
      return true;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      UCAssert.fail(e.toString());
      return false;
    }
  }

  /**
   * Makes the catalog table of this name if it is not there yet.
   */
  public static boolean createTable(String tableName) {
    return NovelCatalogOpenHelper.createCatalogTable(dbHelper.getWritableDatabase(), tableName);
  }

  /**
   * Keeps the catalog tag (the server's mark of the catalog's state) of a book, one per book key.
   */
  public static boolean saveCatalogTag(String bookKey, String catalogTag) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db == null || StringUtils.isEmpty(bookKey)) {
      return false;
    }
    try {
      // Created here when missing, so no other setup step is needed before the first save.
      db.execSQL("CREATE TABLE IF NOT EXISTS CATALOG_TAG_TABLE (book_key TEXT PRIMARY KEY, tag TEXT)");
      ContentValues values = new ContentValues();
      values.put("book_key", bookKey);
      values.put("tag", getValue(catalogTag));
      // CONFLICT_REPLACE replaces the row already held for the same key. insertWithOnConflict
      // returns -1 on failure, which becomes false. A null tag is stored as an empty string.
      return db.insertWithOnConflict("CATALOG_TAG_TABLE", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    } catch (Exception e) {
      ExceptionHandler.processFatalException(e);
      return false;
    }
  }

  /**
   * Maps null to an empty string so values can go to bindString, which rejects null. Stored text
   * columns therefore hold empty strings rather than NULL, which checks such as content_key <> ''
   * depend on.
   */
  public static String getValue(String target) {
    return target == null ? "" : target;
  }
}
