/*
 * Maps OfflineArticle rows to the offline_article_base table for the framework's database layer.
 * The fifteen declared columns map one-to-one onto article fields. In addition, the inherited
 * ext4Column carries the article's links as JSON: getValue writes linksJson out, and setValue
 * stores it and parses it into the links list as ArticleLink objects. Columns are matched by
 * reference against the static ColumnDef fields.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.util.JsonUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;

public final class OfflineStatusModel extends TableConfig {
    private static ColumnDef[] COLUMNS;
    public static ColumnDef TYPE = new ColumnDef(Integer.class, false, "type");
    public static ColumnDef URL = new ColumnDef(String.class, false, "url");
    public static ColumnDef TITLE = new ColumnDef(String.class, false, "title");
    public static ColumnDef ORIGINAL_URL = new ColumnDef(String.class, false, "original_url");
    public static ColumnDef SOURCE = new ColumnDef(String.class, false, "source");
    public static ColumnDef ICON_URL = new ColumnDef(String.class, false, "icon_url");
    public static ColumnDef DAO_LIU = new ColumnDef(Integer.class, false, "dao_liu");
    public static ColumnDef ADD_TIME = new ColumnDef(Long.class, false, "add_time");
    public static ColumnDef ARTICLE_ID = new ColumnDef(String.class, false, "article_id");
    public static ColumnDef CHANNEL_ID = new ColumnDef(Long.class, false, "channel_id");
    public static ColumnDef CMT_URL = new ColumnDef(String.class, false, "cmt_url");
    public static ColumnDef CMT_CNT = new ColumnDef(Integer.class, false, "cmt_cnt");
    public static ColumnDef FILE_NAME = new ColumnDef(String.class, true, "file_name");
    public static ColumnDef DOWNLOAD_STATE = new ColumnDef(Integer.class, false, "download_state");
    public static ColumnDef READ_STATE = new ColumnDef(Integer.class, false, "read_state");

    public OfflineStatusModel() {
        super(4);
        // ext4Column is not in this array; it is handled only inside getValue and setValue. As in
        // the other table configs, COLUMNS is static and is only filled once an instance exists.
        COLUMNS = new ColumnDef[]{TYPE, URL, TITLE, ORIGINAL_URL, SOURCE, ICON_URL, ADD_TIME, DAO_LIU, ARTICLE_ID, CHANNEL_ID, CMT_URL, CMT_CNT, FILE_NAME, DOWNLOAD_STATE, READ_STATE};
    }

    @Override
    public final String getTableName() {
        return "offline_article_base";
    }

    @Override
    public final ColumnDef[] getColumns() {
        return COLUMNS;
    }

    @Override
    public final Object newEntity() {
        return new OfflineArticle();
    }

    @Override
    public final Object getValue(Object entity, ColumnDef columnDef) {
        OfflineArticle offlineArticle = (OfflineArticle) entity;
        if (columnDef == TYPE) {
            // Primitive fields are boxed to match the Integer and Long types declared for their
            // columns.
            return Integer.valueOf(offlineArticle.mType);
        }
        if (columnDef == URL) {
            return offlineArticle.mUrl;
        }
        if (columnDef == TITLE) {
            return offlineArticle.mTitle;
        }
        if (columnDef == ORIGINAL_URL) {
            return offlineArticle.originalUrl;
        }
        if (columnDef == SOURCE) {
            return offlineArticle.source;
        }
        if (columnDef == ICON_URL) {
            return offlineArticle.iconUrl;
        }
        if (columnDef == ADD_TIME) {
            return Long.valueOf(offlineArticle.addTime);
        }
        if (columnDef == DAO_LIU) {
            return Integer.valueOf(offlineArticle.daoLiu);
        }
        if (columnDef == ARTICLE_ID) {
            return offlineArticle.articleId;
        }
        if (columnDef == CHANNEL_ID) {
            return Long.valueOf(offlineArticle.channelId);
        }
        if (columnDef == CMT_URL) {
            return offlineArticle.commentUrl;
        }
        if (columnDef == CMT_CNT) {
            return Integer.valueOf(offlineArticle.commentCount);
        }
        if (columnDef == FILE_NAME) {
            return offlineArticle.fileName;
        }
        if (columnDef == DOWNLOAD_STATE) {
            return Integer.valueOf(offlineArticle.downloadState);
        }
        if (columnDef == READ_STATE) {
            return Integer.valueOf(offlineArticle.readState);
        }
        // ext4Column is declared in TableConfig. It is written from linksJson, so changes made
        // only to the links list are not saved unless linksJson is updated too.
        if (columnDef == ext4Column) {
            return offlineArticle.linksJson;
        }
        return null;
    }

    @Override
    public final void setValue(Object entity, ColumnDef columnDef, Object value) {
        OfflineArticle offlineArticle = (OfflineArticle) entity;
        // A null value leaves the field untouched, so a missing number stays 0 and a missing
        // string stays null on a fresh entity.
        if (value != null) {
            if (columnDef == TYPE) {
                // The casts assume the database layer returns Integer and Long exactly as declared
                // in each ColumnDef. A different boxed type would throw ClassCastException.
                offlineArticle.mType = ((Integer) value).intValue();
            } else if (columnDef == URL) {
                offlineArticle.mUrl = (String) value;
            } else if (columnDef == TITLE) {
                offlineArticle.mTitle = (String) value;
            } else if (columnDef == ORIGINAL_URL) {
                offlineArticle.originalUrl = (String) value;
            } else if (columnDef == SOURCE) {
                offlineArticle.source = (String) value;
            } else if (columnDef == ICON_URL) {
                offlineArticle.iconUrl = (String) value;
            } else if (columnDef == ADD_TIME) {
                offlineArticle.addTime = ((Long) value).longValue();
            } else if (columnDef == DAO_LIU) {
                offlineArticle.daoLiu = ((Integer) value).intValue();
            } else if (columnDef == ARTICLE_ID) {
                offlineArticle.articleId = (String) value;
            } else if (columnDef == CHANNEL_ID) {
                offlineArticle.channelId = ((Long) value).longValue();
            } else if (columnDef == CMT_URL) {
                offlineArticle.commentUrl = (String) value;
            } else if (columnDef == CMT_CNT) {
                offlineArticle.commentCount = ((Integer) value).intValue();
            } else if (columnDef == FILE_NAME) {
                offlineArticle.fileName = (String) value;
            } else if (columnDef == DOWNLOAD_STATE) {
                offlineArticle.downloadState = ((Integer) value).intValue();
            } else if (columnDef == READ_STATE) {
                offlineArticle.readState = ((Integer) value).intValue();
            } else if (columnDef == ext4Column && StringUtils.isNotEmpty((String) value)) {
                offlineArticle.linksJson = (String) value;
                JsonUtil.parseListFromString(offlineArticle.linksJson, offlineArticle.links, ArticleLink.class);
            }
        }
    }
}
