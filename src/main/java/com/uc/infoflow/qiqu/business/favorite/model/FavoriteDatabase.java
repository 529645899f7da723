/*
 * Stores favorite records (CloudFavorite) in SQLite, in one table per user chosen by setUid, plus
 * a per-user sync table that holds an anchor. Writes turn a record into columns through
 * toContentValues, and reads rebuild records through fromCursor, which parses the JSON in the
 * content column and then overlays the plain columns. Rows with opt_state 1 count as soft-deleted:
 * most reads skip them, but the sync and fingerprint lookups still return them. After most inserts
 * and updates, refreshParent recomputes a parent row's child count, time and icon from its newest
 * live child. Transactions go through beginTx/endTx, which do nothing while externalTransaction is
 * set.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.CloudFavorite;
import com.uc.infoflow.qiqu.business.favorite.export.FavoriteContent;
import com.uc.base.util.assistant.UCAssert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteDatabase {

  SQLiteDatabase database;
  /**
   * When true, beginTx and endTx leave the transaction to the caller; saveAll and replaceAll still
   * call setTransactionSuccessful on the caller's transaction.
   */
  boolean externalTransaction;
  FavoriteSqliteHelper helper;
  private String mUid;
  /**
   * Empty for the default user, so ensureTables creates no sync table; null until setUid runs.
   */
  private String syncTableName;
  private String tableName = "favorite_default";

  /**
   * Inserts each record whose fav_id has no live row and refreshes the parent named by its guid. A
   * soft-deleted row with the same key does not block the insert. Returns false for a null list,
   * for any insert that yields -1, or when an exception stops the loop partway through.
   */
  private boolean insertAll(List list) {
    boolean result = false;

    if (list != null) {
      result = true;

      try {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
          CloudFavorite record = (CloudFavorite) iterator.next();
          if (!existsFavId(record.item.getKey())) {

            ContentValues values = toContentValues(record);
            long sqliteResult = database.insert(tableName, null, values);

            refreshParent(record.item.guid);

            if (sqliteResult == -1) {
              result = false;
              UCAssert.fail();
            }
          }
        }
      } catch (Exception e) {
        result = false;
        UCAssert.fail();
      }
    }

    return result;
  }

  /**
   * Rewrites each record's row, matched by the fp column. When fromServer is false, only a subset
   * of columns is written, leaving fp, guid, platform and modify untouched, and url_key is hashed
   * from article.url alone, with no oriUrl fallback.
   */
  private boolean updateList(List list, boolean fromServer) {
    boolean result = false;

    if (list != null) {
      result = true;

      try {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
          CloudFavorite record = (CloudFavorite) iterator.next();
          ContentValues values;
          if (fromServer) {
            values = toContentValues(record);
          } else {
            values = new ContentValues();

            values.put("add_time", StringUtils.ensureStringtNotNull(String.valueOf(record.item.addTime)));
            values.put("fav_id", StringUtils.ensureStringtNotNull(record.item.getKey()));
            values.put("parent_id", StringUtils.ensureStringtNotNull(record.item.guid));
            values.put("content", StringUtils.ensureStringtNotNull(record.item.detail.toJsonWithExtras()));
            values.put("type", String.valueOf(record.item.kind));
            values.put("url_key", DbCursorUtils.md5(record.item.detail.article.url));
            values.put("icon_path", StringUtils.ensureStringtNotNull(record.item.fp));
            values.put("icon_url", StringUtils.ensureStringtNotNull(record.item.detail.getIconUrl()));
            values.put("sync_state", record.getSyncState());
            values.put("opt_state", record.getOptState());
          }

          long sqliteResult = database.update(tableName, values, "fp = ?", new String[] { String.valueOf(record.getFp()) });
          if (sqliteResult == -1) {
            result = false;
          }

          // A kind-2 record acts as a parent, so its own key is refreshed. Any other record
          // refreshes both its current parent (guid) and the parent it was loaded with (extra, set
          // by queryFirst/queryList), so moving a child updates both the old and the new parent.
          if (record.item.kind == 2) {
            refreshParent(record.item.getKey());
          } else {
            refreshParent(record.item.guid);
            refreshParent(record.item.extra);
          }
        }

      } catch (Exception e) {
        result = false;
      }
    }

    return result;
  }

  /**
   * Runs updateList inside one transaction. The transaction is marked successful even when
   * updateList returns false, so partial updates are kept; only an exception leaves it unmarked,
   * and endTx then rolls it back.
   */
  public final boolean saveAll(List list, boolean fromServer) {
    boolean result = false;

    try {

      beginTx();
      result = updateList(list, fromServer);

      database.setTransactionSuccessful();

    } catch (Exception e) {
      UCAssert.fail();
    } finally {
      endTx();
    }

    return result;
  }

  /**
   * Maps a record to every stored column. The item's fp field goes into icon_path, and the
   * detail's icon URL goes into icon_url; fromCursor reads these back into fp and the summary, and
   * refreshParent relies on that pairing.
   */
  private static ContentValues toContentValues(CloudFavorite favorite) {
    ContentValues values = new ContentValues();

    values.put("add_time", StringUtils.ensureStringtNotNull(String.valueOf(favorite.item.addTime)));
    values.put("fav_id", StringUtils.ensureStringtNotNull(favorite.item.getKey()));
    values.put("parent_id", StringUtils.ensureStringtNotNull(favorite.item.guid));
    values.put("content", StringUtils.ensureStringtNotNull(favorite.item.detail.toJsonWithExtras()));
    values.put("type", String.valueOf(favorite.item.kind));
    String uinkey = DbCursorUtils.md5(favorite.item.detail.article.url);
    // If hashing article.url gives an empty key, the key is hashed from oriUrl instead, so rows
    // whose article has only an original URL still get a url_key for updateIconPath to match.
    if (TextUtils.isEmpty(uinkey)){
      uinkey = DbCursorUtils.md5(favorite.item.detail.article.oriUrl);
    }
    values.put("url_key", uinkey);
    values.put("icon_path", StringUtils.ensureStringtNotNull(favorite.item.fp));
    values.put("icon_url", StringUtils.ensureStringtNotNull(favorite.item.detail.getIconUrl()));

    values.put("fp", StringUtils.ensureStringtNotNull(favorite.getFp()));
    values.put("guid", StringUtils.ensureStringtNotNull(favorite.getGuid()));

    values.put("platform", StringUtils.ensureStringtNotNull(favorite.getPlatformType()));
    values.put("sync_state", favorite.getSyncState());
    values.put("opt_state", favorite.getOptState());
    values.put("modify", favorite.getModifyFlag());

    return values;
  }

  /**
   * Reads the anchor from the first row of the sync table. Returns -1 when there is no row or the
   * query fails.
   */
  public final int getAnchor() {
    int result = -1;
    Cursor cursor = null;
    try {
      cursor = database.query(syncTableName, new String[] { "anchor" }, null, null, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        result = cursor.getInt(0);
      }
    } catch (Exception e) {
      result = -1;
      UCAssert.fail();
    } finally {
      DbCursorUtils.safeClose(cursor);
    }

    return result;
  }
  public final List getAllFavorites() {
    return queryAll(tableName);
  }

  /**
   * Newest live row with that fav_id, or null.
   */
  final CloudFavorite findByFavId(String key) {
    return findFirst("fav_id = ?", new String[] { key }, "add_time desc");
  }

  /**
   * Reads the table of any user, whatever the current uid. An empty uid maps to favorite_default,
   * the same name setUid chooses.
   */
  final List getFavoritesOfUser(String uid) {
    return queryAll(TextUtils.isEmpty(uid) ? new StringBuilder().append("favorite_").append("default").toString() : "favorite_" + uid);
  }

  /**
   * Returns null when StringUtils.isEmpty reports the array empty; otherwise a map from fp to
   * record that includes soft-deleted rows.
   */
  final Map findByFingerprints(String[] fps) {
    Map result = null;
    Cursor cursor = null;

    if (StringUtils.isEmpty(fps)) {
      result = null;
    } else {
      result = new HashMap();

      try {
        cursor = database.query(tableName, null, joinOrClauses("fp=?", fps.length), fps, null, null, "add_time desc");
        if (cursor == null) {
          return result;
        }

        // Rows arrive newest first, so a later put overwrites an earlier one. With two rows of fp
        // "a" at add_time 200 and 100, the map keeps the record at 100.
        while (cursor.moveToNext()) {
          CloudFavorite record = fromCursor(cursor);
          result.put(record.getFp(), record);
        }

      } catch (Exception e) {
        UCAssert.fail();
      } finally {
        DbCursorUtils.safeClose(cursor);
      }
    }

    return result;
  }

  /**
   * Live rows of the named table, newest first; an empty list on failure.
   */
  private List queryAll(String tableName) {
    Cursor cursor = null;
    List records = new ArrayList();

    try {
      cursor = database.query(tableName, null, String.format("%s!=%s", "opt_state", 1), null, null, null, "add_time desc");
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          records.add(fromCursor(cursor));
        }

      }
    } catch (Exception e) {
      UCAssert.fail();
    } finally {
      DbCursorUtils.safeClose(cursor);
    }

    return records;
  }

  /**
   * fav_id of every live row, newest first; an empty list when the query fails.
   */
  public final List getFavIds() {
    Cursor cursor = null;
    List favIds = new ArrayList();

    try {
      cursor = database.query(tableName, new String[] { "fav_id" }, String.format("%s!=%s", "opt_state",  1), null, null, null, "add_time desc");
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          String favId = cursor.getString(cursor.getColumnIndex("fav_id"));
          favIds.add(favId);
        }

      }
    } catch (Exception e) {
      UCAssert.fail();
    } finally {
      DbCursorUtils.safeClose(cursor);
    }

    return favIds;
  }



  final CloudFavorite findFirst(String whereClause, String[] whereArgs, String orderBy) {
    return queryFirst(whereClause, whereArgs, orderBy, null, false);
  }

  /**
   * Returns the first matching row or null. Unless includeDeleted is set, the opt_state filter is
   * appended to the caller's clause.
   */
  final CloudFavorite queryFirst(String whereClause, String[] whereArgs, String orderBy, String limit, boolean includeDeleted) {
    CloudFavorite result = null;
    Cursor cursor = null;

    try {
      if (!includeDeleted) {
        whereClause = String.format("%s and %s!=%s", new Object[] { whereClause, "opt_state", Integer.valueOf(1) });
      }
      cursor = database.query(tableName, null, whereClause, whereArgs, null, null, orderBy, limit);
      if (cursor == null) {
        return result;
      }

      if (cursor.moveToNext()) {
        result = fromCursor(cursor);

        // remember the parent id as loaded from the database
        result.item.extra = result.item.guid;
      }
    } catch (Exception e) {
      UCAssert.fail();
    } finally {
      DbCursorUtils.safeClose(cursor);
    }

    return result;
  }

  /**
   * Like queryFirst but returns every match, and returns an empty list on failure.
   */
  final List queryList(String whereClause, String[] whereArgs, String orderBy, String limit, boolean includeDeleted) {
    List result = new ArrayList();
    Cursor cursor = null;

    try {
      if (!includeDeleted) {
        // An empty clause gets the filter alone. Otherwise the clause is wrapped in parentheses so
        // an OR still applies the filter: "parent_id=? or parent_id=?" becomes "(parent_id=? or
        // parent_id=?) and opt_state!=1".
        if (TextUtils.isEmpty(whereClause)) {
          whereClause = String.format("%s!=%s", new Object[] { "opt_state", Integer.valueOf(1) });
        } else {
          whereClause = String.format("(%s) and %s!=%s", new Object[] { whereClause, "opt_state", Integer.valueOf(1) });
        }
      }

      cursor = database.query(tableName, null, whereClause, whereArgs, null, null, orderBy, limit);
      if (cursor == null) {
        return result;
      }

      while (cursor.moveToNext()) {
        CloudFavorite record = fromCursor(cursor);

        // remember the parent id as loaded from the database
        record.item.extra = record.item.guid;

        result.add(record);
      }
    } catch (Exception e) {
      UCAssert.fail();
    } finally {
      DbCursorUtils.safeClose(cursor);
    }

    return result;
  }

  /**
   * Maps fav_id to opt_state for the given items, soft-deleted rows included, so callers can tell
   * deleted ids from live ones. If the list is null, the exception is caught and an empty map is
   * returned.
   */
  final Map queryFavIdOptStates(List favIds) {
    Map result = null;
    Cursor cursor = null;

    try {
      result = new HashMap();

      StringBuilder where = new StringBuilder();
      String[] whereArgs = new String[favIds.size()];
      int i = 0;
      // Builds one placeholder per item. For three items the clause is "fav_id=?  or fav_id=?  or
      // fav_id=? ", and the arguments are the items' keys.
      for (Iterator iter = favIds.iterator(); iter.hasNext();) {
        FavoriteItem favId = (FavoriteItem) iter.next();

        where.append("fav_id=? ");
        whereArgs[i] = String.valueOf(favId.getKey());
        if (i < favIds.size() - 1) {
          where.append(" or ");
        }
        i++;
      }

      cursor = database.query(tableName, new String[] { "fav_id", "opt_state" }, where.toString(), whereArgs, null, null, null, null);
      if (cursor == null) {
        return result;
      }

      while (cursor.moveToNext()) {
        result.put(cursor.getString(0), Integer.valueOf(cursor.getInt(1)));
      }
    } catch (Exception e) {
      UCAssert.fail();
    } finally {
      DbCursorUtils.safeClose(cursor);
    }

    return result;
  }

  /**
   * Counts the live rows whose parent_id equals parentId. The formatted SQL is "Select count(*)
   * From <table> where parent_id = ? and opt_state != 1". Returns 0 on failure.
   */
  private int countChildren(String parentId) {
    int result = 0;
    Cursor cursor = null;

    try {
      StringBuilder sql = new StringBuilder();
      sql.append("Select count(*)");
      sql.append(" From %s");
      sql.append(" where %s = ?");
      sql.append(" and %s != %s");
      String sqlString = String.format(sql.toString(), new Object[] { tableName, "parent_id", "opt_state", Integer.valueOf(1) });

      cursor = database.rawQuery(sqlString, new String[] { String.valueOf(parentId) });
      if (cursor == null) {
        return result;
      }

      if (cursor.moveToNext()) {
        result = cursor.getInt(0);
      }
    } catch (Exception e) {
      UCAssert.fail();
    } finally {
      DbCursorUtils.safeClose(cursor);
    }

    return result;
  }

  /**
   * Deletes rows outright; returns true only if at least one row was removed.
   */
  final boolean deleteWhere(String whereClause, String[] whereArgs) {
    boolean result = false;

    try {
      result = database.delete(tableName, whereClause, whereArgs) > 0;
    } catch (Exception e) {
      UCAssert.fail();
    }

    return result;
  }

  /**
   * Soft-deletes the matching rows by setting opt_state 1 and sync_state 0, which makes them show
   * up in queryUnsyncedAfter. The result reflects only this update.
   */
  final boolean markDeletedWhere(String whereClause, String[] whereArgs) {
    boolean result = true;

    try {
      ContentValues newValues = new ContentValues();
      newValues.put("opt_state", 1);
      newValues.put("sync_state", 0);
      result = database.update(tableName, newValues, whereClause, whereArgs) > 0;

      // Across the whole table, not just the matched rows, it then hard-deletes soft-deleted rows
      // whose guid is the empty string, using " opt_state = 1 and guid = ''". That delete's result
      // is ignored.
      StringBuilder deleteWhere = new StringBuilder();
      deleteWhere.append(" %1$s = %2$s");
      deleteWhere.append(" and %3$s = %4$s");
      String sql = String.format(deleteWhere.toString(), new Object[] { "opt_state", Integer.valueOf(1), "guid", "''" });
      deleteWhere(sql, null);
    } catch (Exception e) {
      result = false;
      UCAssert.fail();
    }

    return result;
  }

  /**
   * Without forceInsert, a fav_id that already has a live row is left as is and counts as success.
   * The parent is refreshed even when the insert fails; the result is true only when SQLite
   * returns a row id.
   */
  public final boolean save(CloudFavorite favorite, boolean forceInsert) {
    boolean result = false;

    if (favorite != null) {
      if (!forceInsert && existsFavId(favorite.item.getKey())) {
        result = true;
      } else {

        ContentValues values = toContentValues(favorite);

        long sqliteResult = -1;
        try {
          sqliteResult = database.insert(tableName, null, values);


          if (favorite.item.kind == 2) {
            refreshParent(favorite.item.getKey());
          } else {
            refreshParent(favorite.item.guid);
          }

          if (sqliteResult == -1) {
            UCAssert.fail();
          }
        } catch (Exception da) {
          UCAssert.fail();
        }
        result = sqliteResult > -1;

      }
    }

    return result;
  }

  /**
   * Rewrites every column of the row matched by fp. Returns false when no row matched. Like
   * updateList, it refreshes both the new parent and the one recorded in extra.
   */
  public final boolean update(CloudFavorite favorite) {
    boolean result = false;

    if (favorite != null) {
      result = true;
      ContentValues values;

      try {
        values = toContentValues(favorite);
        long sqliteResult = database.update(tableName, values, "fp= ?", new String[] { String.valueOf(favorite.getFp()) });
        if (sqliteResult <= 0) {
          result = false;
        }

        if (favorite.item.kind == 2) {
          refreshParent(favorite.item.getKey());
        } else {
          refreshParent(favorite.item.guid);
          refreshParent(favorite.item.extra);
        }
      } catch (Exception e) {
        result = false;
        UCAssert.fail();
      }
    }

    return result;
  }

  // Clears the current table and inserts the given records in one transaction
  public final boolean replaceAll(List list) {
    boolean result = false;

    if (list != null) {
      try {
        beginTx();
        database.delete(tableName, null, null);
        // A false result from insertAll does not stop the commit, so the table can end up holding
        // only some of the list. An exception leaves the transaction unmarked, and endTx then
        // rolls back the delete as well.
        result = insertAll(list);
        database.setTransactionSuccessful();
      } catch (Exception e) {
        UCAssert.fail();
      } finally {
        endTx();
      }
    }

    return result;
  }

  /**
   * Chooses the tables that every other method works on. An empty uid selects favorite_default and
   * no sync table.
   */
  public final void setUid(String uid) {
    mUid = uid;

    if (TextUtils.isEmpty(mUid)) {
      tableName = "favorite_default";
      syncTableName = "";
    } else {
      tableName = "favorite_" + uid;
      syncTableName = "favorite_" + uid + "_sync";
    }
  }

  /**
   * parentGuid is the parent's fav_id. The parent row takes its childCount, addTime, summary and
   * icon path from its newest live child, so it sorts alongside that child in add_time desc
   * queries. Without children they are reset to 0, 0, "" and "". Returns true only if the parent
   * row was rewritten; the rewrite matches it by its fp column.
   */
  final boolean refreshParent(String parentGuid) {
    boolean result = false;
    if (!TextUtils.isEmpty(parentGuid)) {

      String[] args = new String[] { parentGuid };
      CloudFavorite latestChild = queryFirst("parent_id = ?", args, "add_time desc", "1", false);
      CloudFavorite parentRecord = findByFavId(parentGuid);

      if (parentRecord != null) {
        if (latestChild == null) {
          parentRecord.item.detail.childCount = 0;
          parentRecord.item.addTime = 0;
          parentRecord.item.setSummary("");
          parentRecord.item.fp = "";
        } else {
          int count = countChildren(parentGuid);
          parentRecord.item.detail.childCount = count;

          parentRecord.item.addTime = latestChild.item.addTime;
          parentRecord.item.setSummary(latestChild.item.detail.getIconUrl());
          parentRecord.item.fp = latestChild.item.fp;
        }

        try {
          ContentValues values = toContentValues(parentRecord);
          long sqliteResult = database.update(tableName, values, "fp= ?", new String[] { String.valueOf(parentRecord.getFp()) });
          if (sqliteResult > 0) {
            result = true;
          }
        } catch (Exception e) {
          result = false;
          UCAssert.fail();
        }
      }
    }

    return result;
  }

  /**
   * Must be paired with endTx in a finally block.
   */
  final void beginTx() {
    if (!externalTransaction) {
      database.beginTransaction();
    }

  }

  /**
   * Android rolls back unless setTransactionSuccessful was called after beginTx, so callers mark
   * success before reaching here.
   */
  final void endTx() {
    if (!externalTransaction) {
      try {
        database.endTransaction();
      } catch (Throwable e) {
        UCAssert.fail();
      }
    }

  }

  /**
   * Rebuilds a record from the current row. Article fields and the data object come from the JSON
   * content; a parse failure is swallowed and leaves those fields at their defaults, and the plain
   * columns are still read.
   */
  private static CloudFavorite fromCursor(Cursor cursor) {
    CloudFavorite record = new CloudFavorite();

    record.item.addTime = cursor.getLong(cursor.getColumnIndex("add_time"));
    record.item.key = cursor.getString(cursor.getColumnIndex("fav_id"));
    record.item.guid = cursor.getString(cursor.getColumnIndex("parent_id"));
    String contentString = cursor.getString(cursor.getColumnIndex("content")); // 对应存储最外层data对象
    FavoriteItem item = record.item;

    FavoriteContent favoriteContent = item.detail;
    try {
      JSONObject root = new JSONObject(contentString);
      favoriteContent.article.fillFromJson(root);

      JSONObject dataJson = root.optJSONObject("data");
      if (dataJson != null) {
        favoriteContent.imageList = dataJson.optString("image_list");
        favoriteContent.favoriteType = dataJson.optInt("favorite_type");
        favoriteContent.childCount = dataJson.optInt("child_count");
      }
    } catch (JSONException e) {

    }

    int typeFromJson = item.detail.favoriteType;
    switch (typeFromJson) {
    case 7:
      item.kind = 2;
      break;
    case 0:
    case 2:
    case 5:
      item.kind = 1;
      break;
    case 1:
      item.kind = 0;
    }

    record.item.kind = cursor.getInt(cursor.getColumnIndex("type"));
    // Reverses toContentValues: icon_path goes back into the item's fp, and icon_url into its
    // summary.
    record.item.fp = cursor.getString(cursor.getColumnIndex("icon_path"));
    record.item.setSummary(cursor.getString(cursor.getColumnIndex("icon_url")));

    record.setFp(cursor.getString(cursor.getColumnIndex("fp")));
    record.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
    record.setLuid(cursor.getLong(cursor.getColumnIndex("luid")));
    record.setPlatformType(cursor.getString(cursor.getColumnIndex("platform")));
    record.setSyncState(cursor.getInt(cursor.getColumnIndex("sync_state")));
    record.setOptState(cursor.getInt(cursor.getColumnIndex("opt_state")));
    record.item.computeKey();

    return record;
  }

  /**
   * Overwrites the anchor in every sync-table row and inserts a row only when none was updated, so
   * the table holds at most one anchor row. Returns true when a row was updated or a positive row
   * id was returned.
   */
  final boolean saveAnchor(int newAnchor) {
    boolean result = false;
    long sqliteResult = -1;
    try {
      ContentValues values = new ContentValues();
      values.put("anchor", newAnchor);
      sqliteResult = database.update(syncTableName, values, null, null);
      if (sqliteResult <= 0) {
        sqliteResult = database.insert(syncTableName, null, values);
      }
    } catch (Exception e) {
      UCAssert.fail();
    }
    result = sqliteResult > 0;

    return result;
  }

  /**
   * Runs "select fav_id from (select distinct fav_id from <table> where opt_state!=1 and fav_id =
   * ?)". Returns true if any live row has that id, and false on error.
   */
  private boolean existsFavId(String favId) {
    boolean result = false;
    Cursor cursor = null;
    try {
      StringBuilder sql = new StringBuilder();
      sql.append("select %1$s from");
      sql.append(" (select distinct %2$s from %3$s");
      sql.append(" where %4$s!=%5$s");
      sql.append(" and %6$s = ");
      sql.append("?)");
      String sqlString = String.format(sql.toString(), new Object[] { "fav_id", "fav_id", tableName, "opt_state", Integer.valueOf(1), "fav_id" });

      cursor = database.rawQuery(sqlString, new String[] { String.valueOf(favId) });
      if (cursor == null) {
        return result;
      }
      if (cursor.moveToNext()) {
        result = true;
      }

    } catch (Exception e) {
      result = false;
      UCAssert.fail();
    } finally {
      DbCursorUtils.safeClose(cursor);
    }

    return result;
  }

  // 查询未同步条目
  final ArrayList queryUnsyncedAfter(int anchor, int batch) {
    Cursor cursor = null;
    // A negative anchor is clamped to 0, and a batch of 0 or less means no limit.
    if (anchor < 0) {
      anchor = 0;
    }

    if (batch <= 0) {
      batch = Integer.MAX_VALUE;
    }

    ArrayList result = new ArrayList();
    try {
      // Soft-deleted rows are included, so deletions are queued for sync too. Ordering by luid
      // lets the largest luid returned serve as the next anchor: with luids 6, 7 and 9 pending,
      // anchor 5 and batch 2 give 6 and 7, and anchor 7 then gives 9.
      String selection = "sync_state=0 AND luid>" + anchor;
      String orderBy = "luid ASC";
      cursor = database.query(tableName, null, selection, null, null, null, orderBy, String.valueOf(batch));

      if (cursor != null) {
        while (cursor.moveToNext()) {
          CloudFavorite bookmark = fromCursor(cursor);
          result.add(bookmark);
        }
      }
    } catch (Exception e) {
      UCAssert.fail();
    } finally {
      DbCursorUtils.safeClose(cursor);
    }

    return result;
  }

  /**
   * Sets icon_path on every row whose url_key equals the MD5 of link, which covers rows keyed by
   * either url or oriUrl. Returns true if any row changed.
   */
  final boolean updateIconPath(String link, String iconFilePath) {
    boolean result = false;
    if (!TextUtils.isEmpty(link)) {
      ContentValues values = null;
      String[] whereArgs = null;

      try {
        values = new ContentValues();
        values.put("icon_path", iconFilePath);
        whereArgs = new String[] { DbCursorUtils.md5(link) };
        long sqliteResult = database.update(tableName, values, "url_key= ?", whereArgs);
        if (sqliteResult > 0) {
          result = true;
        }

        // 更新父节点的图标
        CloudFavorite record = findFirst("url_key = ?", new String[] { DbCursorUtils.md5(link) }, null);
        // The parent of the first live match is refreshed so that its icon path follows the child.
        if (record != null) {
          refreshParent(record.item.guid);
        }
      } catch (Exception e) {
        UCAssert.fail();
      }
    }

    return result;
  }

  /**
   * Soft-deletes every child of the given parents. For ["a","b"] the clause is "parent_id = ? or
   * parent_id = ?". A null array throws here, since markDeletedWhere's handler is never reached.
   */
  final boolean markDeletedByParentIds(String[] parentIds) {
    return markDeletedWhere(joinOrClauses("parent_id = ?", parentIds.length), parentIds);
  }

  /**
   * True only when every table it tries to create reports success; the sync table is skipped for
   * the default user.
   */
  final boolean ensureTables() {
    boolean result = FavoriteSqliteHelper.createFavoriteTable(database, tableName);
    if (!TextUtils.isEmpty(syncTableName)) {
      result &= FavoriteSqliteHelper.createAnchorTable(database, syncTableName);
    }

    return result;
  }

  /**
   * Repeats condition, joined by " or ". A repeat of 3 gives "x or x or x", and a repeat of 0 or 1
   * gives the condition once.
   */
  static String joinOrClauses(String condition, int repeat) {
    StringBuilder builder = new StringBuilder(condition);

    for (int i = 1; i < repeat; ++i) {
      builder.append(" or ").append(condition);
    }

    return builder.toString();
  }

}
