/*
 * Maps Article2 objects onto rows of the special_column_message table through the framework's
 * TableConfig contract. The ten static ColumnDef constants name the columns. getColumns lists
 * them, getValue reads the Article2 field that matches a column, and setValue copies a column
 * value back into the Article2 that newEntity creates. Columns are matched by object identity, so
 * callers must pass these same ColumnDef instances.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.store;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.wemedia.bean.Article2;

public final class ColumnTable extends TableConfig {
    private ColumnDef[] allColumns;
    /**
     * The boolean argument is true only for wm_id, col_id and object_id among this table's
     * columns.
     */
    public static ColumnDef wmId = new ColumnDef(String.class, true, "wm_id");
    public static ColumnDef colId = new ColumnDef(String.class, true, "col_id");
    public static ColumnDef articlePicUrl = new ColumnDef(String.class, false, "article_pic_url");
    public static ColumnDef articlePublishTime = new ColumnDef(Long.class, false, "article_publish_time");
    public static ColumnDef articleSubTitle = new ColumnDef(String.class, false, "article_sub_title");
    public static ColumnDef articleTitle = new ColumnDef(String.class, false, "article_title");
    public static ColumnDef articleUrl = new ColumnDef(String.class, false, "article_url");
    public static ColumnDef displayType = new ColumnDef(Integer.class, false, "display_type");
    public static ColumnDef objectId = new ColumnDef(String.class, true, "object_id");
    public static ColumnDef pos = new ColumnDef(Long.class, false, "pos");

    public ColumnTable() {
        super(10);
    }

    @Override
    public final String getTableName() {
        return "special_column_message";
    }

    @Override
    public final ColumnDef[] getColumns() {
        // The column array is built once and the same array is returned on later calls; each entry
        // is one of the static constants, so the identity checks in getValue and setValue match
        // it.
        if (this.allColumns != null) {
            return this.allColumns;
        }
        this.allColumns = new ColumnDef[] { wmId, colId, articlePicUrl, articlePublishTime, articleSubTitle, articleTitle, articleUrl, displayType, objectId,
                pos };
        return this.allColumns;
    }

    @Override
    public final Object getValue(Object entity, ColumnDef column) {
        Article2 article = (Article2) entity;
        Object obj = null;
        // Compared with == rather than equals, so a distinct ColumnDef with the same name falls
        // through every branch and the method returns null.
        if (column == wmId) {
            obj = article.wmId;
        } else if (column == colId) {
            obj = article.colId;
        } else if (column == articlePicUrl) {
            obj = article.articlePicUrl;
        } else if (column == articlePublishTime) {
            // The column is named article_publish_time but reads the publishTime field.
            obj = article.publishTime;
        } else if (column == articleSubTitle) {
            obj = article.articleSubTitle;
        } else if (column == articleTitle) {
            obj = article.articleTitle;
        } else if (column == articleUrl) {
            obj = article.articleUrl;
        } else if (column == displayType) {
            obj = article.displayType;
        } else if (column == objectId) {
            obj = article.objectId;
        } else if (column == pos) {
            obj = article.pos;
        }
        return obj;
    }

    @Override
    public final void setValue(Object entity, ColumnDef column, Object value) {
        Article2 article = (Article2) entity;
        // A null value is ignored and the entity keeps whatever the field already held, so a null
        // column never clears data on an existing Article2.
        if (value != null) {
            if (column == wmId) {
                article.wmId = (String) value;
            } else if (column == colId) {
                article.colId = (String) value;
            } else if (column == articlePicUrl) {
                article.articlePicUrl = (String) value;
            } else if (column == articlePublishTime) {
                // Each cast assumes the runtime type matches the ColumnDef type; a value of
                // another type here, such as an Integer, throws ClassCastException.
                article.publishTime = (Long) value;
            } else if (column == articleSubTitle) {
                article.articleSubTitle = (String) value;
            } else if (column == articleTitle) {
                article.articleTitle = (String) value;
            } else if (column == articleUrl) {
                article.articleUrl = (String) value;
            } else if (column == displayType) {
                article.displayType = (Integer) value;
            } else if (column == objectId) {
                article.objectId = (String) value;
            } else if (column == pos) {
                article.pos = (Long) value;
            }
        }
    }

    @Override
    public final Object newEntity() {
        // Supplies the blank Article2 that setValue then fills column by column.
        return new Article2();
    }
}
