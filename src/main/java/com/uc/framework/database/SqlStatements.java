/*
 * Builds SQLite statement text from table names and ColumnDef metadata by string concatenation. It
 * produces CREATE TABLE with single or composite primary keys, INSERT OR REPLACE with one
 * placeholder per column, SELECT and DELETE, and WHERE fragments joined with AND or OR around ?
 * placeholders. Callers bind values to those placeholders in order. The pieces compose:
 * selectWhereSql wraps selectSql and whereClause, and whereClauseAll is whereClause with every
 * operator '='.
 */
package com.uc.framework.database;

import java.util.ArrayList;
import java.util.List;

public final class SqlStatements {

    /**
     * Returns null for null or empty properties. One primary-key column gets an inline PRIMARY
     * KEY, and two or more get a table constraint. E.g. keys id and type of type INTEGER plus name
     * TEXT give CREATE TABLE IF NOT EXISTS t (id INTEGER,type INTEGER,name TEXT,CONSTRAINT
     * DEFAULT_COMBINED_ID PRIMARY KEY (id,type)).
     */
    public static String createTableSql(String name, ColumnDef[] properties) {
        String result = null;
        if(properties!=null && properties.length>0){
            List<ColumnDef> primary = new ArrayList<ColumnDef>();
            for (ColumnDef pty : properties) {
                if (pty.primaryKey) {
                    primary.add(pty);
                }
            }
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE ");
            builder.append("IF NOT EXISTS ");
            builder.append(name).append(" ");
            builder.append("(");
            int size = properties.length;
            for (int i = 0; i < size; i++) {
                ColumnDef pty = properties[i];
                builder.append(pty.columnName).append(" ").append(pty.sqlType);
                // The inline form applies only when exactly one key exists, so columns of a
                // composite key are never marked individually.
                if (primary.size() == 1 && pty.primaryKey) {
                    builder.append(" PRIMARY KEY");
                }

                if (i < size - 1) {
                    builder.append(",");
                }
            }
            if (primary.size() > 1) {
                builder.append(",CONSTRAINT DEFAULT_COMBINED_ID PRIMARY KEY (");
                int length = primary.size();
                for (int i = 0; i < length; i++) {
                    ColumnDef pty = primary.get(i);
                    builder.append(pty.columnName);
                    if (i < length - 1) {
                        builder.append(",");
                    }
                }
                builder.append(")");
            }
            builder.append(")");
            result = builder.toString();
        }
        return result;
    }

    /**
     * Quotes each column name and emits one ? per column in the same order, e.g. columns a, b give
     * INSERT OR REPLACE INTO t ("a","b") VALUES (?,?); callers must bind in that order.
     */
    public static String insertSql(String name, ColumnDef[] properties) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT OR REPLACE INTO ");
        builder.append(name).append(" ");

        builder.append("(");
        appendColumns(builder, properties);
        builder.append(")");

        builder.append(" VALUES ");

        builder.append("(");
        appendPlaceholders(builder, properties.length);
        builder.append(")");
        return builder.toString();
    }

    /**
     * A non-null where is appended after one space, so it must already start with its own keyword.
     */
    public static String selectSql(String name, String where) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM ").append(name);
        if (where != null) {
            builder.append(' ').append(where);
        }

        return builder.toString();
    }

    /**
     * @param sort 以空格接在语句末尾，可以为空
     * @param where 以 and 追加的条件，可以为空
     */
    public static String selectWhereSql(String name, ColumnDef[] columns, String[] keys,
            String sort, String where) {
        // Produces SELECT * FROM t WHERE <whereClause> [and where] [sort]; e.g. columns a, b with
        // null keys and sort ORDER BY a give SELECT * FROM t WHERE a=? and b=? ORDER BY a. The
        // keys parameter carries operators, not values.
        StringBuilder builder = new StringBuilder(selectSql(name, null));
        builder.append(" WHERE ").append(whereClause(columns, keys));
        if (where != null) {
            builder.append(" and ").append(where);
        }
        if (sort != null) {
            builder.append(' ').append(sort);
        }
        return builder.toString();
    }

    /**
     * Has no WHERE: used alone it empties the table, and callers append their own WHERE to narrow
     * it.
     */
    public static String deleteSql(String name) {
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM " + name);
        return builder.toString();
    }

    /**
     * PropKey0 op0 ? and PropKey1 op1 ? and ......
     *
     * @param columns 条件各个column
     * @param strArray 条件各个column对应的运算符，比如可以是>、<、like等，可以为空
     * @return
     */
    public static String whereClause(ColumnDef[] columns, String[] strArray) {
        // Operators are taken by index and default to '=' where strArray is null or too short;
        // e.g. columns a, b with {">"} give a>? and b=?.
        StringBuilder buffer = new StringBuilder();
        for (int i = 0, length = columns.length; i < length; i++) {
            String op = "=";
            if (strArray != null && strArray.length > i) {
                op = strArray[i];
            }
            buffer.append(columns[i].columnName).append(op).append("?");
            if (i < length - 1) {
                buffer.append(" and ");
            }
        }
        return buffer.toString();
    }

    /**
     * PropKey0=? and ......
     *
     * @param columns
     * @return
     */
    public static String whereClauseAll(ColumnDef[] columns) {
        return whereClause(columns, null);
    }

    /**
     * column=? OR column=? OR ..... ，每个whereValeus对应一个?
     *
     * @param column
     * @param whereValeus
     * @return 只针对于检索为String的字段
     */
    static String orWhereClause(ColumnDef column, String[] whereValeus) {
        // One placeholder per value; an empty whereValeus array returns an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < whereValeus.length; i++) {
            sb.append(column.columnName).append("=?");
            if (i < whereValeus.length - 1) {
                sb.append(" OR ");
            }
        }
        return sb.toString();
    }

    /**
     * Column names are wrapped in double quotes, SQLite's identifier quoting, and separated by
     * commas.
     */
    private static StringBuilder appendColumns(StringBuilder builder, ColumnDef[] columns) {
        for (int i = 0, length = columns.length; i < length; i++) {
            builder.append('"').append(columns[i].columnName).append('"');
            if (i < length - 1) {
                builder.append(',');
            }
        }
        return builder;
    }

    private static StringBuilder appendPlaceholders(StringBuilder builder, int count) {
        // Emits count placeholders separated by commas, e.g. 3 gives ?,?,? and 0 gives nothing.
        for (int i = 0; i < count; i++) {
            if (i < count - 1) {
                builder.append("?,");
            } else {
                builder.append('?');
            }
        }
        return builder;
    }

}
