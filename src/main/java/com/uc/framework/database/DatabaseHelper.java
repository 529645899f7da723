/*
 * Table-level data access over one SQLite database. It turns TableConfig column metadata into SQL
 * via SqlStatements, binds entity field values read through TableConfig.getValue, and rebuilds
 * entities from cursors through newEntity and setValue. Synchronous methods run on the caller's
 * thread. They return false, null or 0, or do nothing, when the connection has no open database
 * yet or when an exception is caught inside their try blocks. The Async methods wrap the same
 * calls in task objects run on executor, and those tasks hand results to a DaoObserver either
 * inline or through callbackExecutor. DbConnection.database is filled in by a background open, so
 * calls made before it is set have no effect.
 */
package com.uc.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.framework.database.sql.OrderByClause;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class DatabaseHelper {

    /**
     * Holder whose database field is assigned by OpenDbTask on a background thread; each
     * synchronous operation checks it for null before touching SQLite.
     */
    protected DbConnection connection;

    /**
     * Table schema and entity mapping: supplies the table name, the ordered column list used both
     * for insert binding and for cursor reading, and the primary keys.
     */
    private final TableConfig entity;

    /** Dao工作线程 -- 用来对数据库读写*/
    public final Executor executor;

    /** 通知线程 -- 用来处理异步回调*/
    final Executor callbackExecutor;

    public DatabaseHelper(DbConnection connection, TableConfig entity, Executor executor, Executor callbackExecutor) {
        this.connection = connection;
        this.entity = entity;
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * Hands an async result to its observer: on the callback executor when the DAO has one,
     * else at once on the DAO thread. A null observer gets nothing.
     */
    static void notifyObserver(DatabaseHelper dao, DaoObserver observer, Object result) {
        if (observer == null) {
            return;
        }
        if (dao.callbackExecutor != null) {
            dao.callbackExecutor.execute(new ResultNotifyTask(dao, observer, result));
        } else {
            observer.onResult(result);
        }
    }

    /**
     * 插入单个
     *
     * @param one
     * @return 返回true，代表插入数据成功
     */
    public final boolean insert(Object one) {
        boolean flag = false;
        if (connection.database != null) {
            SQLiteStatement stmt = null;
            try {
                // Each insert runs in its own transaction; endTransaction in finally commits only
                // if setTransactionSuccessful was reached, so an exception while binding or
                // executing rolls it back.
                connection.database.beginTransaction();
                // INSERT OR REPLACE means a row whose primary key already exists is replaced, not
                // rejected. The placeholder order matches properties below, so placeholder i+1
                // receives properties[i].
                String insertSql = SqlStatements.insertSql(entity.getTableName(),
                        entity.getAllColumns());
                stmt = connection.database.compileStatement(insertSql);
                ColumnDef[] properties = entity.getAllColumns();
                for (int i = 0; i < properties.length; i++) {
                    // SQLite parameters are 1-based; a null field stays unbound on this fresh
                    // statement and is stored as NULL.
                    bindValue(one, stmt, i + 1, properties[i]);
                }
                long rowid = stmt.executeInsert();
                connection.database.setTransactionSuccessful();
                // executeInsert returns the new rowid, or -1 when the insert fails; only a
                // positive rowid reports success.
                if (rowid > 0) {
                    flag = true;
                }
            } catch (Exception e) {
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
                connection.database.endTransaction();
            }
        }
        return flag;
    }

    /**
     * 插入多个
     *
     * @param vs
     */
    public final void insertList(List vs) {
        if (connection.database != null) {
            SQLiteStatement stmt = null;
            try {
                // All rows share one transaction and one compiled statement, so a failure on any
                // element rolls back every row of the list.
                connection.database.beginTransaction();
                String insertSql = SqlStatements.insertSql(entity.getTableName(),
                        entity.getAllColumns());
                stmt = connection.database.compileStatement(insertSql);
                ColumnDef[] properties = entity.getAllColumns();
                // An empty list inserts nothing and still commits; a null list throws inside the
                // try, and the catch leaves the transaction to roll back.
                for (Object one : vs) {
                    stmt.clearBindings();
                    for (int i = 0; i < properties.length; i++) {
                        // A null field is not bound; clearBindings above leaves its slot NULL.
                        bindValue(one, stmt, i + 1, properties[i]);
                    }
                    // The per-row rowid is not checked, so insertList gives no per-row outcome.
                    stmt.executeInsert();
                }
                connection.database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
                connection.database.endTransaction();
            }
        }
    }

    /**
     * 根据主键获取对象
     * 注意：此函数为同步调用，请尽量使用queryAsync替换此函数
     *
     * @param keys
     * @return
     */
    public final Object queryOne(String... keys) {
        Object t = null;
        // Null or empty keys return null without querying.
        if (connection.database != null && keys != null && keys.length > 0) {
            ColumnDef[] properties = entity.getPrimaryKeys();
            // checkArgs runs outside the try, so a table without primary keys, or a key count
            // different from the primary-key count, throws a RuntimeException to the caller.
            checkArgs(properties, keys);
            try {
                // Builds SELECT * FROM table WHERE k0=? and k1=? ..., with keys bound in
                // primary-key order; e.g. keys ("a","7") for key columns id and type give id=? and
                // type=? bound to a and 7.
                String selectSql = SqlStatements.selectWhereSql(entity.getTableName(), entity.getPrimaryKeys(), null, null, null);
                Cursor cursor = connection.database.rawQuery(selectSql, keys);

                // readOne closes the cursor and returns the first row, or null when nothing
                // matched.
                t = readOne(cursor);
            } catch (Exception e) {
            }
        }
        return t;
    }

    /**
     * 根据Keys 查找出 符合条件的列表
     * 注意：此函数为同步调用，请尽量使用queryAsync替换此函数
     *
     * @param columns
     * @param keys
     * @param operators
     * @return
     */
    public final List query(ColumnDef[] columns, String[] keys, String[] operators, String sort) {
        List entities = null;
        if (connection.database != null) {
            // columns and keys must be non-empty and of equal length; otherwise a RuntimeException
            // escapes, because the check is outside the try.
            checkArgs(columns, keys);
            try {
                // An explicit sort string is appended verbatim after the WHERE clause, e.g. "ORDER
                // BY time DESC", and takes precedence over where.
                String queryString = sort;
                // Shared mutable state: without a sort, where orders query and queryAll on every thread.
                if (sort == null && where != null) {
                    queryString = where.toSql();
                }
                // operators[i] replaces '=' for columns[i]; a null or shorter operators array
                // falls back to '=' for the remaining columns. The last argument adds no extra AND
                // condition here.
                String selectSql = SqlStatements.selectWhereSql(entity.getTableName(), columns, operators, queryString, null);
                Cursor cursor = connection.database.rawQuery(selectSql, keys);

                // readList returns null, not an empty list, when no row matches.
                entities = readList(cursor);
            } catch (Exception e) {
            }
        }
        return entities;
    }

    /**
     * 同步查询数目
     *
     * @param columns
     * @param values
     * @param operators
     * @return
     */
    public final int count(ColumnDef[] columns, String[] operators, String[] values) {
        int count = 0;
        if (connection.database != null) {
            // Same argument check as query: empty or mismatched arrays throw outside the try.
            checkArgs(columns, values);
            try {
                // The count is the cursor's row count over a SELECT * of the matching rows.
                String selectSql = SqlStatements.selectWhereSql(entity.getTableName(), columns, operators, null, null);
                Cursor cursor = connection.database.rawQuery(selectSql, values);

                count = cursor.getCount();
                cursor.close();
            } catch (Exception e) {
            }
        }
        return count;
    }

    /**
     * 同步获取所有对象。此方法可能在UI线程会引起阻塞
     *
     * @return
     */
    public final List queryAll() {
        List result = null;
        if (connection.database != null) {
            try {
                String queryString = null;
                // selectSql places where.toSql() right after the table name, so its text must be
                // valid directly after FROM table; no other filter is applied.
                if (where != null) {
                    queryString = where.toSql();
                }
                String selectSql = SqlStatements.selectSql(entity.getTableName(), queryString);
                // No arguments are bound, because the statement has no placeholders.
                Cursor cursor = connection.database.rawQuery(selectSql, null);

                result = readList(cursor);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 同步查询column等于任一fromValues的行
     */
    public final List queryWhere(ColumnDef column, String[] fromValues) {
        List result = null;
        if (connection.database != null) {
            try {
                // Matches rows whose column equals any of fromValues. orWhereClause emits one
                // column=? per value joined by OR, and fromValues binds them in order; e.g.
                // {"a","b"} gives WHERE name=? OR name=?. An empty array leaves nothing after
                // WHERE, the SQL fails, and null is returned.
                String selectSql = SqlStatements.selectSql(entity.getTableName(), null) + " WHERE "
                        + SqlStatements.orWhereClause(column, fromValues);
                Cursor cursor = connection.database.rawQuery(selectSql, fromValues);

                result = readList(cursor);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 异步插入一个
     *
     * @param one
     */
    public final void insertAsync(Object one) {
        // Runs insert on the DAO executor with no observer, so the outcome is not reported.
        executor.execute(new InsertTask(this, one, null));
    }

    /**
     * 异步插入多个
     *
     * @param vs
     */
    public final void insertListAsync(List vs) {
        // Runs insertList on the DAO executor with no observer.
        executor.execute(new InsertListTask(this, vs, null));
    }

    /**
     * 异步根据key查找元素
     *
     * @param columnDefs
     * @param values
     * @param observer
     */
    public final void queryAsync(ColumnDef[] columnDefs, String[] values, DaoObserver observer) {
        // Passes null operators, so every column is compared with '='.
        queryAsyncWithColumns(columnDefs, values, null, observer);
    }

    /**
     * 异步根据key查找元素
     *
     * @param columnDefs
     * @param values
     * @param operators : 可以为空
     * @param observer
     */
    public final void queryAsyncWithColumns(ColumnDef[] columnDefs, String[] values,
            String[] operators, DaoObserver observer) {
        // QueryListTask calls query with a null sort, so the shared where field decides ordering
        // on the executor thread.
        executor.execute(new QueryListTask(this, columnDefs, values, operators, observer));
    }

    /**
     * 异步查询所有的元素
     *
     * @param observer
     */
    public final void queryAllAsync(DaoObserver observer) {
        executor.execute(new DbQueryTask(this, observer));
    }

    /**
     * 异步更新
     *
     * @param columns
     * @param values
     * @param whereValues
     */
    public final void updateAsync(ColumnDef[] columns, String[] values,
            String... whereValues) {
        // No observer is attached, so the boolean outcome of the update is discarded.
        updateAsyncKeys(columns, values, null, whereValues);
    }

    /**
     * 异步更新
     *
     * @param columns
     * @param values
     * @param observer
     * @param whereValues
     */
    public final void updateAsyncKeys(ColumnDef[] columns, String[] values, DaoObserver observer,
            String... whereValues) {
        // UpdateTask stores values in its whereValues field and the where arguments in whereArgs,
        // then calls update(columns, values, whereValues) with them in that order.
        executor.execute(new UpdateTask(this, columns, values, whereValues, observer));
    }

    /**
     * 异步删除
     *
     * @param keys
     */
    public final void deleteByKeysAsync(String... keys) {
        // Deletes by primary key on the executor; keys bind to the primary-key columns in order.
        executor.execute(new DeleteByKeysTask(this, keys, null));
    }

    public final void deleteRowsAsync(ColumnDef[] columns, String[] values, String[] operators) {
        executor.execute(new DbOperationTask(this, columns, values, operators, null));
    }

    /**
     * 异步where条件删除
     * @param column
     * @param whereValues
     */
    public final void deleteWhereAsync(ColumnDef column, String[] whereValues) {
        // Runs deleteWhere, an OR match on one column, on the executor without an observer.
        executor.execute(new DeleteWhereTask(this, column, whereValues, null));
    }

    /**
     * 异步批量删除与某些字段的值相匹配的行
     *
     * @param columns
     * @param values: 每一个元素是一个数组，对应每一个Column
     */
    public final void updateBatchAsync(ColumnDef[] columns, List values) {
        // The task calls updateBatch, which runs a DELETE for each key array; no observer is
        // attached.
        executor.execute(new UpdateBatchTask(this, columns, values, null));
    }

    /**
     * 清空数据
     */
    public final void clearAsync() {
        // Clears the table on the executor; ClearTask skips notification because the observer is
        // null.
        executor.execute(new ClearTask(this, null));
    }

    // -------------db方法区----------------------
    /**
     * 按主键更新对象
     *
     * @return 有行被更新时返回true
     */
    public final boolean update(ColumnDef[] columns, String[] values, String... whereValues) {
        boolean flag = false;
        // The column and value arrays must have equal length, otherwise nothing is written and
        // false is returned. Values go through ContentValues as strings.
        if (connection.database != null && columns.length == values.length) {
            try {
                ContentValues contentValues = new ContentValues();
                for (int i = 0, size = values.length; i < size; i++) {
                    ColumnDef property = columns[i];
                    String value = values[i];

                    contentValues.put(property.columnName, value);
                }

                // The WHERE clause always targets the primary keys (pk0=? and pk1=? ...), so
                // whereValues must list key values in getPrimaryKeys order. E.g. columns {title},
                // values {"x"} and whereValues {"42"} on key id set title to x where id=? is bound
                // to 42. A table without keys makes whereClause throw, and false is returned.
                String isWhere = SqlStatements.whereClauseAll(entity.getPrimaryKeys());
                int line = connection.database.update(entity.getTableName(), contentValues, isWhere, whereValues);
                // update returns the number of changed rows; zero matches give false.
                if (line > 0) {
                    flag = true;
                }
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * 根据Keys删除对象
     *
     * @param keys
     * @return
     */
    public final boolean deleteByKeys(String... keys) {
        // Compares each primary-key column with '=', binding keys in primary-key order.
        return deleteRows(entity.getPrimaryKeys(), keys, null);
    }

    /**
     * 删除column等于任一values的行
     */
    public final boolean deleteWhere(ColumnDef column, String[] values) {
        boolean flag = false;
        // A null column or null values return false at once.
        if (connection.database != null && column != null && values != null) {
            SQLiteStatement stmt = null;
            try {
                // The DELETE runs inside a transaction, so it commits only when it executes
                // without error.
                connection.database.beginTransaction();

                String deleteSql =
                        SqlStatements.deleteSql(entity.getTableName()) + " WHERE "
                                + SqlStatements.orWhereClause(column, values);
                stmt = connection.database.compileStatement(deleteSql);
                // Each value binds to its own column=? placeholder in the OR list, in array order.
                for (int i = 0; i < values.length; i++) {
                    stmt.bindString(i + 1, values[i]);
                }
                stmt.executeUpdateDelete();
                connection.database.setTransactionSuccessful();
                // true means the DELETE ran, even if it matched no rows; this differs from
                // deleteRows, which needs at least one deleted row.
                flag = true;
            } catch (Exception e) {
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
                connection.database.endTransaction();
            }
        }
        return flag;
    }

    /**
     * 删除指定结果的行
     *
     * @param columns
     * @param values
     * @param operators
     * @return
     */
    public final boolean deleteRows(ColumnDef[] columns, String[] values, String[] operators) {
        boolean flag = false;
        if (connection.database != null) {
            try {
                // whereClause joins columns with their operators (default '='), and values bind
                // positionally. A null columns array throws inside the try and gives false.
                String isWhere = SqlStatements.whereClause(columns, operators);
                // delete returns the number of removed rows; false when none matched.
                int line = connection.database.delete(entity.getTableName(), isWhere, values);
                if (line > 0) {
                    flag = true;
                }
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * 批量删除：whereValues的每个元素是与columns一一对应的值数组，删除与之匹配的行
     * @param columns
     * @param whereValues
     * @return
     */
    public final boolean updateBatch(ColumnDef[] columns, List whereValues) {
        boolean flag = false;
        if (connection.database != null) {
            SQLiteStatement deleteStatement = null;
            try {
                // One transaction and one compiled DELETE ... WHERE c0=? and c1=? ... are reused
                // for every key array in whereValues.
                connection.database.beginTransaction();

                String deleteSql = SqlStatements.deleteSql(entity.getTableName())
                        + " WHERE " + SqlStatements.whereClauseAll(columns);
                deleteStatement = connection.database.compileStatement(deleteSql);

                for (Object objOfwhere : whereValues) {
                    // Each element must be a String[]; any other type throws ClassCastException
                    // and rolls back the whole batch.
                    String[] strOfWhere = (String[]) objOfwhere;
                    // Entries that are null, or whose length differs from columns, are skipped.
                    // The rest bind value i to placeholder i+1, overwriting the previous bindings.
                    // E.g. columns {a,b} with entries {"1","2"} and {"3"} delete only rows where
                    // a=1 and b=2.
                    if (strOfWhere != null && strOfWhere.length == columns.length) {
                        for (int i = 0; i < columns.length; i++) {
                            deleteStatement.bindString(i + 1, strOfWhere[i]);
                        }
                        deleteStatement.executeUpdateDelete();
                    }
                }
                connection.database.setTransactionSuccessful();
                // true once the transaction commits, regardless of how many rows each DELETE
                // removed.
                flag = true;
            } catch (Exception e) {
            } finally {
                if (deleteStatement != null) {
                    deleteStatement.close();
                }
                connection.database.endTransaction();
            }
        }
        return flag;
    }

    /**
     * Removes all rows through DELETE FROM table with no WHERE; the table and its schema remain.
     */
    public final void clear() {
        if (connection.database != null) {
            try {
                String deleteTableSql = SqlStatements.deleteSql(entity.getTableName());
                connection.database.execSQL(deleteTableSql);
            } catch (Exception e) {
            }
        }
    }

    // -------------查询方法区------------------
    private Object readOne(Cursor cursor) {
        Object t = null;
        try {
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToFirst()) {
                if (!cursor.isLast()) {
                    new RuntimeException("Expected unique result, but count was "
                            + cursor.getCount());
                }
                t = readRow(cursor);
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed here on every path, so callers must not use it afterwards.
            cursor.close();
        }
        return t;
    }

    /**
     * Builds one entity from the cursor's current row, setting each column in getAllColumns order;
     * returns null for an empty cursor.
     */
    private Object readRow(Cursor cursor) {
        Object result = null;
        if (cursor != null && cursor.getCount() > 0) {
            result = entity.newEntity();
            ColumnDef[] properties = entity.getAllColumns();
            for (ColumnDef p : properties) {
                entity.setValue(result, p, readColumn(cursor, p));
            }
        }
        return result;
    }

    private List readList(Cursor cursor) {
        List result = null;
        // A null or empty cursor yields null rather than an empty list; a non-null cursor is
        // closed on both paths.
        if (cursor != null && cursor.getCount() > 0) {
            result = new ArrayList();
            try {
                // Starting before the first row, moveToNext visits each row once. If an exception
                // occurs mid-iteration, the entities already added are still returned.
                while (cursor.moveToNext()) {
                    Object t = entity.newEntity();
                    ColumnDef[] properties = entity.getAllColumns();
                    for (ColumnDef p : properties) {
                        entity.setValue(t, p, readColumn(cursor, p));
                    }
                    result.add(t);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 具体根据Column读取值
     *
     * @param cursor
     * @param column
     * @return
     */
    private static Object readColumn(Cursor cursor, ColumnDef column) {
        // Picks the Cursor getter from column.javaType and looks the column up by name, so the
        // cursor's column order does not matter. A type other than Long, Double, String, Byte[] or
        // Integer leaves null.
        Object t = null;
        if (column.javaType.equals(Long.class)) {
            t = cursor.getLong(cursor.getColumnIndex(column.columnName));
        } else if (column.javaType.equals(Double.class)) {
            t = cursor.getDouble(cursor.getColumnIndex(column.columnName));
        } else if (column.javaType.equals(String.class)) {
            t = cursor.getString(cursor.getColumnIndex(column.columnName));
        } else if (column.javaType.equals(Byte[].class)) {
            t = cursor.getBlob(cursor.getColumnIndex(column.columnName));
        } else if (column.javaType.equals(Integer.class)) {
            t = cursor.getInt(cursor.getColumnIndex(column.columnName));
        }
        return t;
    }

    /**
     * 具体根据类型绑定值
     *
     * @param one
     * @param stmt
     * @param i
     * @param column
     */
    private void bindValue(Object one, SQLiteStatement stmt, int i, ColumnDef column) {
        // Reads the field through TableConfig.getValue and binds it by declared type, with Integer
        // bound as a long. A null value leaves the slot unbound. An unsupported type throws, which
        // the calling insert catches before rolling back.
        Object object = entity.getValue(one, column);
        if (object != null) {
            if (column.javaType.equals(Long.class)) {
                stmt.bindLong(i, ((Long) object).longValue());
            } else if (column.javaType.equals(Double.class)) {
                stmt.bindDouble(i, ((Double) object).doubleValue());
            } else if (column.javaType.equals(String.class)) {
                stmt.bindString(i, (String) object);
            } else if (column.javaType.equals(Byte[].class)) {
                stmt.bindBlob(i, (byte[]) object);
            } else if (column.javaType.equals(Integer.class)) {
                stmt.bindLong(i, ((Integer) object).intValue());
            } else {
                throw new RuntimeException("Not support this type!");
            }
        }
    }

    /**
     * Requires non-null, non-empty arrays of equal length; e.g. two columns with one key throw
     * "Property and key length is error".
     */
    private static void checkArgs(ColumnDef[] columns, String[] keys) {
        if (columns == null || columns.length <= 0 || keys == null || keys.length <= 0) {
            throw new RuntimeException("Property is null or key is null");
        }
        if (columns.length != keys.length) {
            throw new RuntimeException("Property and key length is error");
        }
    }

    /**
     * Optional clause text: queryAll appends it after the table name, and query appends it after
     * the WHERE conditions when no sort is given; null means none.
     */
    public OrderByClause where;

    /** insert under the name the audio history model calls. */
    public final boolean save(Object one) {
        return insert(one);
    }

    /** queryAllAsync under the name the feature models call. */
    public final void queryAll(DaoObserver observer) {
        queryAllAsync(observer);
    }

    /** queryAsync under the name the feature models call. */
    public final void queryWhere(ColumnDef[] columns, String[] values, DaoObserver observer) {
        queryAsync(columns, values, observer);
    }

    /** queryAsync under the name the wemedia message model calls. */
    public final void query(ColumnDef[] columns, String[] values, DaoObserver observer) {
        queryAsync(columns, values, observer);
    }

    /** deleteRows under the name the audio models call. */
    public final boolean deleteWhere(ColumnDef[] columns, String[] values, String[] operators) {
        return deleteRows(columns, values, operators);
    }

    /** insertList under the name the feature models call. */
    public final void insertAll(List vs) {
        insertList(vs);
    }

    /** clear under the name the feature models call. */
    public final void deleteAll() {
        clear();
    }

    /** queryAllAsync under the name the feature models call. */
    public final void loadAll(DaoObserver observer) {
        queryAllAsync(observer);
    }

    /** deleteRows under the name the feature models call. */
    public final boolean delete(ColumnDef[] columns, String[] values, String[] operators) {
        return deleteRows(columns, values, operators);
    }

    /** updateBatch (delete the rows matching each key array) under the push record model's name. */
    public final boolean applyByKeys(ColumnDef[] columns, List whereValues) {
        return updateBatch(columns, whereValues);
    }

    /**
     * Checks for a column by running SELECT * ... LIMIT 0, which returns no rows but still carries
     * the result's column names. A null db, a missing table or any exception yields false.
     */
    static boolean columnExists(SQLiteDatabase db, String table, ColumnDef column) {
        if (db != null) {
            Cursor cursor = null;
            boolean flag = false;
            try {
                cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
                if (cursor != null && cursor.getColumnIndex(column.columnName) != -1) {
                    flag = true;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return flag;
        }
        return false;
    }
}
