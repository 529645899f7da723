/*
 * Maps PushMessage to the pushMessage table. Seven ColumnDef constants name the columns. getValue
 * reads the matching field when a row is written, setValue fills one field from a value read back,
 * and newEntity supplies the blank object to fill. Columns are matched by reference, so callers
 * must pass these exact ColumnDef instances.
 */
package com.uc.infoflow.qiqu.business.pushrecord.model;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;

/**
 * 推送消息数据库表的映射
 */
public final class PushMessageTable extends TableConfig {
    /**
     * Static array rebuilt by every constructor call and returned as-is by getColumns; it stays
     * null until a table is constructed.
     */
    private static ColumnDef[] columns;
    /**
     * msg_id is the only column built with true as its second argument; all the others pass false.
     */
    public static ColumnDef msgIdColumn = new ColumnDef(String.class, true, "msg_id");
    public static ColumnDef urlColumn = new ColumnDef(String.class, false, "url");
    public static ColumnDef titleColumn = new ColumnDef(String.class, false, "title");
    public static ColumnDef contentColumn = new ColumnDef(String.class, false, "content");
    public static ColumnDef timeColumn = new ColumnDef(Long.class, false, "time");
    public static ColumnDef picUrlColumn = new ColumnDef(String.class, false, "pic_url");
    public static ColumnDef readedColumn = new ColumnDef(Integer.class, false, "readed");

    /**
     * @see com.uc.framework.database.TableConfig#getFieldValue(Object, ColumnDef)
     */
    @Override
    public final Object getValue(Object entity, ColumnDef columnDef) {
        // Each branch compares by identity, so an equal but separate ColumnDef falls through to
        // null; the primitive time and readState are boxed to Long and Integer.
        PushMessage recorditem = (PushMessage) entity;
        if (columnDef == msgIdColumn) {
            return recorditem.msgId;
        } else if (columnDef == urlColumn) {
            return recorditem.url;
        } else if (columnDef == titleColumn) {
            return recorditem.title;
        } else if (columnDef == contentColumn) {
            return recorditem.content;
        } else if (columnDef == timeColumn) {
            return Long.valueOf(recorditem.time);
        } else if (columnDef == picUrlColumn) {
            return recorditem.iconUrl;
        } else {
            if (columnDef == readedColumn) {
                return Integer.valueOf(recorditem.readState);
            }
            // Any column not listed above yields null.
            return null;
        }
    }

    /**
     * @see com.uc.framework.database.TableConfig#setFieldValue(Object, ColumnDef, Object)
     */
    @Override
    public final void setValue(Object entity, ColumnDef columnDef, Object value) {
        PushMessage recordItem = (PushMessage) entity;
        // A null value leaves the field as it was: on a fresh entity a null title stays null and a
        // null time stays 0.
        if (value == null) {

        } else if (columnDef == msgIdColumn) {
            recordItem.msgId = (String) value;
        } else if (columnDef == urlColumn) {
            recordItem.url = (String) value;
        } else if (columnDef == titleColumn) {
            recordItem.title = (String) value;
        } else if (columnDef == contentColumn) {
            recordItem.content = (String) value;
        } else if (columnDef == timeColumn) {
            // Unboxing casts: a value that is not a Long here, or not an Integer for readed,
            // throws ClassCastException.
            recordItem.time = (Long) value;
        } else if (columnDef == picUrlColumn) {
            recordItem.iconUrl = (String) value;
        } else if (columnDef == readedColumn) {
            recordItem.readState = (Integer) value;
        }
    }

    /**
     * @see com.uc.framework.database.TableConfig#createObject()
     */
    @Override
    public final Object newEntity() {
        return new PushMessage();
    }

    public PushMessageTable() {
        super(4);
        // The order here is the column order that getColumns reports.
        columns = new ColumnDef[]{
                msgIdColumn,
                urlColumn,
                titleColumn,
                contentColumn,
                timeColumn,
                picUrlColumn,
                readedColumn
        };
    }

    /**
     * @see com.uc.framework.database.TableConfig#tableRawName()
     */
    @Override
    public final String getTableName() {
        return "pushMessage";
    }

    /**
     * @see com.uc.framework.database.TableConfig#columns()
     */
    @Override
    public final ColumnDef[] getColumns() {
        return columns;
    }
}
