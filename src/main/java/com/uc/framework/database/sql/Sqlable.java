/*
 * Implemented by clause objects that render themselves as SQL text.
 */
package com.uc.framework.database.sql;

public interface Sqlable {
    public abstract String toSql();
}
