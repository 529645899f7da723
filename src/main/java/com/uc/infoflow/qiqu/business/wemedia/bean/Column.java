/*
 * Mutable pair of column id and name, whose toString prints them under the SpecialColumn label
 * with snake-case keys.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

public final class Column {
    public String colId;
    public String colName;

    @Override
    public final String toString() {
        return "SpecialColumn{"
                + "col_id='" + colId + '\''
                + ", col_name='" + colName + '\''
                + '}';
    }
}
