package com.uc.framework.database;

/**
 * One column of a table: its Java value type (Long, Integer, Double, String or Byte[]), whether it
 * is part of the primary key, and its name; the SQLite type follows from the Java type.
 */
public final class ColumnDef {
    public final Class javaType;
    public final boolean primaryKey;
    public final String columnName;
    public final String sqlType;
    /** The column name, under the name the upgrade path reads it by. */
    public final String name;
    /** The SQLite type, under the name the upgrade path reads it by. */
    public final String type;

    public ColumnDef(Class javaType, boolean primaryKey, String columnName) {
        this.javaType = javaType;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
        this.sqlType = sqlTypeOf(javaType);
        this.name = columnName;
        this.type = sqlType;
    }

    private static String sqlTypeOf(Class javaType) {
        if (Long.class.equals(javaType) || Integer.class.equals(javaType)) {
            return "INTEGER";
        } else if (Double.class.equals(javaType)) {
            return "REAL";
        } else if (Byte[].class.equals(javaType)) {
            return "BLOB";
        }
        return "TEXT";
    }

    @Override
    public String toString() {
        return columnName + " " + sqlType;
    }
}
