/*
 * Maps NewsDataRecord fields to and from the newsDataRecord table's columns for DatabaseHelper,
 * which reads values through getValue, fills entities from newEntity through setValue and gets the
 * column set from getColumns. Columns are matched by identity against the static ColumnDef
 * instances, so only those exact objects select a field.
 */
package com.uc.infoflow.qiqu.business.newsrecord.db;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;

/**
 * Columns of the read-news record table, stored on the fields of the feed's NewsItem as the
 * news_list table of NewsListDao stores them (channel id in publishTime, news type in cardStyle,
 * banner type in commentCount, item and style type in displayMode and cardType).
 */
public final class NewsDataRecordTable extends TableConfig {
    /**
     * The only column built with the flag true, and the one NewsDataModel.deleteItems passes to
     * applyByKeys to delete rows by news id.
     */
    public static ColumnDef newsIdColumn = new ColumnDef(String.class, true, "news_id");
    public static ColumnDef channelIdColumn = new ColumnDef(Long.class, false, "channel_id");
    public static ColumnDef aggregatedIdColumn = new ColumnDef(String.class, false, "aggregated_id");
    public static ColumnDef newsTypeColumn = new ColumnDef(Integer.class, false, "news_type");
    /**
     * NewsDataModel orders its load query by this column.
     */
    public static ColumnDef readTimeColumn = new ColumnDef(Long.class, false, "read_time");
    public static ColumnDef bannerTypeColumn = new ColumnDef(Integer.class, false, "banner_type");
    public static ColumnDef titleColumn = new ColumnDef(String.class, false, "title");
    public static ColumnDef urlColumn = new ColumnDef(String.class, false, "url");
    public static ColumnDef itemTypeColumn = new ColumnDef(Integer.class, false, "item_type");
    public static ColumnDef styleTypeColumn = new ColumnDef(Integer.class, false, "style_type");
    public static ColumnDef thumbnailsColumn = new ColumnDef(String.class, false, "thumbnails");
    public static ColumnDef videosColumn = new ColumnDef(String.class, false, "videos");
    public static ColumnDef bottomDataJsonColumn = new ColumnDef(String.class, false, "bottom_data_json");
    public static ColumnDef extDataJsonColumn = new ColumnDef(String.class, false, "ext_data_json");
    public static ColumnDef recoidColumn = new ColumnDef(String.class, false, "recoid");
    public static ColumnDef extColumnJsonColumn = new ColumnDef(String.class, false, "ext_column_json");
    /**
     * Assigned in the static block below, which runs after the field initializers above, so it is
     * set before columns is built.
     */
    public static ColumnDef showTypeColumn;
    /**
     * Built once in the static block; show_type sits before recoid in it.
     */
    private static ColumnDef[] columns;

    @Override
    public final Object getValue(Object object, ColumnDef column) {
        // object must be a NewsDataRecord; any other entity throws ClassCastException.
        NewsDataRecord record = (NewsDataRecord) object;
        Object value;
        if (column == newsIdColumn) {
            value = record.newsId;
        } else if (column == channelIdColumn) {
            value = record.publishTime;
        } else if (column == aggregatedIdColumn) {
            value = record.aggId;
        } else if (column == newsTypeColumn) {
            value = record.cardStyle;
        } else if (column == readTimeColumn) {
            value = record.readTime;
        } else if (column == bannerTypeColumn) {
            value = record.commentCount;
        } else if (column == titleColumn) {
            value = record.title;
        } else if (column == urlColumn) {
            value = record.url;
        } else if (column == itemTypeColumn) {
            value = record.displayMode;
        } else if (column == styleTypeColumn) {
            value = record.cardType;
        } else if (column == thumbnailsColumn) {
            value = record.thumbs;
        } else if (column == videosColumn) {
            value = record.videos;
        } else {
            // JSON columns serialise the parsed objects with toString and fall through to null
            // when an object is absent.
            if (column == bottomDataJsonColumn) {
                if (record.getBodyObject() != null) {
                    return record.getBodyObject().toString();
                }
            } else if (column == extDataJsonColumn) {
                if (record.getExtObject() != null) {
                    return record.getExtObject().toString();
                }
            } else {
                if (column == showTypeColumn) {
                    // showType is autoboxed to an Integer.
                    return record.showType;
                }
                if (column == recoidColumn) {
                    return record.recoId;
                }
                if (column == extColumnJsonColumn && record.getStatObject() != null) {
                    return record.getStatObject().toString();
                }
            }
            // Reached for an absent JSON object or for a column that is none of the seventeen
            // defined here.
            value = null;
        }

        return value;
    }

    @Override
    public final void setValue(Object object, ColumnDef column, Object value) {
        NewsDataRecord record = (NewsDataRecord) object;
        // Null values are skipped, so the field keeps newEntity's default, for example showType 0
        // or readTime null.
        if (value != null) {
            if (column == newsIdColumn) {
                record.newsId = (String) value;
            } else if (column == channelIdColumn) {
                // Each cast must match the column's declared type; a Long stored into publishTime
                // works, while a different boxed type would throw ClassCastException.
                record.publishTime = (Long) value;
            } else if (column == aggregatedIdColumn) {
                record.aggId = (String) value;
            } else if (column == newsTypeColumn) {
                record.cardStyle = (Integer) value;
            } else if (column == readTimeColumn) {
                record.readTime = (Long) value;
            } else if (column == bannerTypeColumn) {
                record.commentCount = (Integer) value;
            } else if (column == titleColumn) {
                record.title = (String) value;
            } else if (column == urlColumn) {
                record.url = (String) value;
            } else if (column == itemTypeColumn) {
                record.displayMode = (Integer) value;
            } else if (column == styleTypeColumn) {
                record.cardType = (Integer) value;
            } else if (column == thumbnailsColumn) {
                record.thumbs = (String) value;
            } else if (column == videosColumn) {
                record.videos = (String) value;
            } else if (column == bottomDataJsonColumn) {
                // JSON columns are written as raw strings to bodyJson, extData and statJson, while
                // getValue reads them back through getBodyObject, getExtObject and getStatObject.
                record.bodyJson = (String) value;
            } else if (column == extDataJsonColumn) {
                record.extData = (String) value;
            } else if (column == showTypeColumn) {
                record.showType = (Integer) value;
            } else if (column == recoidColumn) {
                record.recoId = (String) value;
            } else if (column == extColumnJsonColumn) {
                record.statJson = (String) value;
            }
        }

    }

    @Override
    public final Object newEntity() {
        // Fresh record for DatabaseHelper to fill through setValue.
        return new NewsDataRecord();
    }

    @Override
    public final String getTableName() {
        return "newsDataRecord";
    }

    @Override
    public final ColumnDef[] getColumns() {
        // Returns the shared array, so a caller that changes it changes it for every table
        // instance.
        return columns;
    }

    public NewsDataRecordTable() {
        super(4);
    }

    static {
        showTypeColumn = new ColumnDef(Integer.class, false, "show_type");
        // This order, not the declaration order above, is what getColumns reports.
        columns = new ColumnDef[]{newsIdColumn, channelIdColumn, aggregatedIdColumn, newsTypeColumn, readTimeColumn, bannerTypeColumn, titleColumn, urlColumn, itemTypeColumn, styleTypeColumn, thumbnailsColumn, videosColumn, bottomDataJsonColumn, extDataJsonColumn, showTypeColumn, recoidColumn, extColumnJsonColumn};
    }
}
