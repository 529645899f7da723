/*
 * Base for per-table schema and entity mapping. Subclasses name the table, list their columns, and
 * create entities and read or write their fields by column. This class appends five shared spare
 * columns and caches the combined column list and the primary keys. DatabaseHelper relies on the
 * getAllColumns order both for insert placeholders and for reading rows, so that order must stay
 * stable.
 */
package com.uc.framework.database;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个数据库表的Common，每个表需要去继承，定义自己的PROP和KEY
 */
public abstract class TableConfig {

    public TableConfig(int tableKind) {
        this.kind = tableKind;
    }

    public final int kind;

    /**
     * The database version in which this table first appeared; an upgrade from an older version
     * creates it.
     */
    public int version = 1;

    /**
     * Columns added to an existing table in a later version; an upgrade adds those missing.
     */
    public ColumnDef[] getNewColumns() {
        return null;
    }

    public abstract Object newEntity();

    public abstract String getTableName();

    /**
     * 公共的备用Column ext1~ext5
     */

    public static ColumnDef ext1Column = new ColumnDef(Integer.class, false, "ext1");

    /**
     * The spare columns are static, so every table shares the same ColumnDef objects and the names
     * ext1 to ext5.
     */
    protected static ColumnDef ext2Column = new ColumnDef(Integer.class, false, "ext2");

    public static ColumnDef ext3Column = new ColumnDef(Long.class, false, "ext3");

    public static ColumnDef ext4Column = new ColumnDef(String.class, false, "ext4");

    protected static ColumnDef ext5Column = new ColumnDef(String.class, false, "ext5");

    /**
     * 子类需要返回的columns，必须不为空
     */
    public abstract ColumnDef[] getColumns();

    /**
     * 子类可定义的备用的columns，可以为空
     */
    public ColumnDef[] getExtraColumns() {
        return null;
    }

    /**
     * Cached on the first getAllColumns call, so later changes in what getColumns or
     * getExtraColumns return are not seen.
     */
    private ColumnDef allColumns[];

    /**
     * 包含子类定义的columns，父类定义的ext1~ext5的column，以及子类的备用columns
     */
    public final ColumnDef[] getAllColumns() {
        // The order is subclass columns, then ext1 to ext5, then extra columns; e.g. 3 own columns
        // and 2 extras give 10 entries, with ext1 at index 3.
        if (allColumns != null) {
            return allColumns;
        }
        // getColumns must not return null, or reading its length below throws.
        ColumnDef[] columns = getColumns();
        //备用的字段，TableConfig会提前定义5个，不一定用到
        if (defaultColumns == null) {
            defaultColumns = new ColumnDef[]{ext1Column, ext2Column, ext3Column, ext4Column, ext5Column};
        }
        ColumnDef[] ecs = getExtraColumns();
        int elength = (ecs == null) ? 0 : ecs.length;
        allColumns = new ColumnDef[columns.length + defaultColumns.length + elength];
        for (int i = 0; i < columns.length; i++) {
            allColumns[i] = columns[i];
        }
        for (int i = 0; i < defaultColumns.length; i++) {
            allColumns[columns.length + i] = defaultColumns[i];
        }
        for (int i = 0; i < elength; i++) {
            allColumns[columns.length + defaultColumns.length + i] = ecs[i];
        }
        return allColumns;
    }

    /**
     * 获取主键，没有主键时返回null
     */
    public final ColumnDef[] getPrimaryKeys() {
        // Primary keys come from the full list, so an extra column marked primaryKey counts too.
        ColumnDef[] allColumns = getAllColumns();
        if (allColumns == null || allColumns.length <= 0) {
            return null;
        }

        // A table without keys is rescanned on each call, because a null result is never cached.
        if (primaryKeys != null) {
            return primaryKeys;
        }
        List columns = new ArrayList();
        for (ColumnDef property : allColumns) {
            if (property.primaryKey) {
                columns.add(property);
            }
        }

        if (columns.size() <= 0) {
            return null;
        }
        primaryKeys = new ColumnDef[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            primaryKeys[i] = (ColumnDef) columns.get(i);
        }

        return primaryKeys;
    }

    private ColumnDef[] primaryKeys;

    /**
     * Per-instance array of the five static spare columns, filled on the first getAllColumns call.
     */
    private ColumnDef[] defaultColumns;

    /**
     * 获取对象某个column的值
     */
    public abstract Object getValue(Object conversation, ColumnDef column);

    /**
     * 设置对象某个column的值
     *
     * @param column
     * @param value
     */
    public abstract void setValue(Object conversation, ColumnDef column, Object value);
}
