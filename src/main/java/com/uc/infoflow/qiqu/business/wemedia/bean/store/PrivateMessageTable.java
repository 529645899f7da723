/*
 * Maps PrivateMessage objects onto the private_message table using the same pattern as the other
 * TableConfig subclasses here: static ColumnDef constants, a cached column list, and getValue and
 * setValue matched by identity that translate between columns and message fields. Several column
 * names differ from the fields they carry: wm_id holds sender, is_wm holds flag and created_time
 * holds createTime.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.store;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;

public final class PrivateMessageTable extends TableConfig {
    private ColumnDef[] allColumns;
    public static ColumnDef wmId = new ColumnDef(String.class, true, "wm_id");
    public static ColumnDef content = new ColumnDef(String.class, false, "content");
    public static ColumnDef createdTime = new ColumnDef(Long.class, false, "created_time");
    public static ColumnDef isWm = new ColumnDef(String.class, false, "is_wm");
    public static ColumnDef pos = new ColumnDef(Long.class, false, "pos");
    public static ColumnDef type = new ColumnDef(String.class, false, "type");
    public static ColumnDef id = new ColumnDef(String.class, true, "id");
    public static ColumnDef status = new ColumnDef(Integer.class, false, "status");

    public PrivateMessageTable() {
        super(10);
    }

    @Override
    public final String getTableName() {
        return "private_message";
    }

    @Override
    public final ColumnDef[] getColumns() {
        // Cached after the first call, so later calls return the same array instance.
        if (this.allColumns != null) {
            return this.allColumns;
        }
        this.allColumns = new ColumnDef[] { wmId, content, createdTime, isWm, type, pos, id, status };
        return this.allColumns;
    }

    @Override
    public final Object getValue(Object entity, ColumnDef column) {
        PrivateMessage message = (PrivateMessage) entity;
        // In this conditional chain, the first column that is identical picks the value. Primitive
        // fields are boxed with Long.valueOf or Integer.valueOf, and an unrecognised column yields
        // null. Content is read in its LOCAL form, the same form setValue writes back.
        return (column == wmId ? message.sender : column == content ? message.getContent(PrivateMessage.ContentType.LOCAL) : column == createdTime ? Long
                .valueOf(message.createTime) : column == isWm ? message.flag : column == type ? message.type : column == pos ? Long.valueOf(message.pos)
                : column == id ? message.id : column == status ? Integer.valueOf(message.status) : null);
    }

    @Override
    public final void setValue(Object entity, ColumnDef column, Object value) {
        PrivateMessage message = (PrivateMessage) entity;
        // Null values are skipped, so a null column leaves the message field unchanged and never
        // reaches the casts below.
        if (value != null) {
            if (column == wmId) {
                message.sender = (String) value;
            } else if (column == content) {
                message.setContent((String) value, PrivateMessage.ContentType.LOCAL);
            } else if (column == createdTime) {
                message.createTime = (Long) value;
            } else if (column == isWm) {
                message.flag = (String) value;
            } else if (column == type) {
                message.type = (String) value;
            } else if (column == pos) {
                message.pos = (Long) value;
            } else if (column == id) {
                message.id = (String) value;
            } else if (column == status) {
                message.status = (Integer) value;
            }
        }
    }

    @Override
    public final Object newEntity() {
        // Creates the blank message that setValue populates.
        return new PrivateMessage();
    }
}
