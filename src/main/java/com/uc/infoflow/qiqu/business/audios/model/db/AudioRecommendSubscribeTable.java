/*
 * Converts between AlbumBean objects and rows of the audio_recommend_subscribe_list table for the
 * TableConfig persistence layer. getColumns lists all nineteen ColumnDefs declared here, and
 * getValue and setValue each hold one branch per column, matched by reference with ==. A column
 * added to the array therefore also needs a branch in both methods, or getValue returns null for
 * it and setValue ignores it. newEntity supplies the blank AlbumBean that setValue fills.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;

public final class AudioRecommendSubscribeTable extends TableConfig {
    /**
     * recordId and parentId are the only ColumnDefs here built with true as the second argument.
     */
    public static ColumnDef recordId = new ColumnDef(String.class, true, "id");
    public static ColumnDef parentId = new ColumnDef(String.class, true, "parent_id");
    public static ColumnDef updatedAt = new ColumnDef(String.class, false, "updated_at");
    public static ColumnDef playCount = new ColumnDef(Integer.class, false, "play_count");
    public static ColumnDef albumTitle = new ColumnDef(String.class, false, "album_title");
    public static ColumnDef coverUrl = new ColumnDef(String.class, false, "cover_url");
    public static ColumnDef albumTags = new ColumnDef(String.class, false, "album_tags");
    public static ColumnDef createdAt = new ColumnDef(String.class, false, "created_at");
    public static ColumnDef albumIntro = new ColumnDef(String.class, false, "album_intro");
    public static ColumnDef favoriteCount = new ColumnDef(Integer.class, false, "favorite_count");
    /**
     * pos is a Long column, so getValue boxes the bean's position with Long.valueOf and setValue
     * unboxes it with a Long cast.
     */
    public static ColumnDef pos = new ColumnDef(Long.class, false, "pos");
    public static ColumnDef albumCategory = new ColumnDef(String.class, false, "album_category");
    public static ColumnDef lastUpTrackAt = new ColumnDef(String.class, false, "last_up_track_at");
    public static ColumnDef lastUpTrackId = new ColumnDef(String.class, false, "last_up_track_id");
    public static ColumnDef lastUpTrackTitle = new ColumnDef(String.class, false, "last_up_track_title");
    /**
     * The column name says cover path, but it maps to the bean's lastUpTrackCover field.
     */
    public static ColumnDef lastUpTrackCoverPath = new ColumnDef(String.class, false, "last_up_track_cover_path");
    public static ColumnDef umsId = new ColumnDef(String.class, false, "ums_id");
    public static ColumnDef originPageUrl = new ColumnDef(String.class, false, "origin_page_url");
    public static ColumnDef pageUrl = new ColumnDef(String.class, false, "page_url");

    /**
     * This array holds every ColumnDef declared above, nineteen in all, each with a branch in
     * getValue and setValue.
     */
    private static ColumnDef[] columns = {recordId, lastUpTrackId, lastUpTrackTitle, lastUpTrackCoverPath, lastUpTrackAt, parentId, albumTitle, coverUrl, albumIntro, createdAt, updatedAt, playCount, favoriteCount, pos, albumTags, albumCategory, umsId, originPageUrl, pageUrl};
    public AudioRecommendSubscribeTable() {
        super(12);
    }
    @Override
    public final Object newEntity() {
        return new AlbumBean();
    }

    @Override
    public final String getTableName() {
        return "audio_recommend_subscribe_list";
    }

    @Override
    public final ColumnDef[] getColumns() {
        return columns;
    }

    @Override
    public final Object getValue(Object model, ColumnDef field) {
        // The model must be an AlbumBean, or the cast throws ClassCastException.
        AlbumBean bean = (AlbumBean) model;
        if (field == recordId) {
            return bean.getId();
        }
        // Some columns are read from public bean fields and others through getters; both give the
        // value stored for that column.
        if (field == lastUpTrackId) {
            return bean.lastUpTrackId;
        }
        if (field == lastUpTrackTitle) {
            return bean.lastUpTrackTitle;
        }
        if (field == lastUpTrackCoverPath) {
            return bean.lastUpTrackCover;
        }
        if (field == lastUpTrackAt) {
            return bean.lastUpTrackAt;
        }
        if (field == parentId) {
            return bean.getParentId();
        }
        if (field == albumTitle) {
            return bean.getTitle();
        }
        if (field == coverUrl) {
            return bean.getCoverUrl();
        }
        if (field == albumIntro) {
            return bean.getIntro();
        }
        if (field == createdAt) {
            return bean.getCreated_at();
        }
        if (field == updatedAt) {
            return bean.getUpdatedAt();
        }
        if (field == playCount) {
            // Counts are boxed to Integer to match the columns' declared type, so a play count of
            // 7 is returned as Integer 7.
            return Integer.valueOf(bean.getPlayCount());
        }
        if (field == favoriteCount) {
            // favorite_count holds the bean's follow count, and setValue restores it with
            // setFollowCount.
            return Integer.valueOf(bean.getFollowCount());
        }
        if (field == pos) {
            return Long.valueOf(bean.getPos());
        }
        if (field == albumTags) {
            return bean.getAlbumTags();
        }
        if (field == albumCategory) {
            return bean.getAlbumCategory();
        }
        if (field == umsId) {
            return bean.umsId;
        }
        if (field == originPageUrl) {
            return bean.originPageUrl;
        }
        if (field == pageUrl) {
            return bean.pageUrl;
        }
        // A ColumnDef not declared in this class, such as an inherited ext column, yields null.
        return null;
    }

    @Override
    public final void setValue(Object model, ColumnDef field, Object value) {
        AlbumBean bean = (AlbumBean) model;
        // A null stored value is skipped, so the bean keeps whatever that field already held.
        if (value != null) {
            if (field == recordId) {
                bean.setId((String) value);
            } else if (field == lastUpTrackId) {
                bean.lastUpTrackId = (String) value;
            } else if (field == lastUpTrackTitle) {
                bean.lastUpTrackTitle = (String) value;
            } else if (field == lastUpTrackCoverPath) {
                bean.lastUpTrackCover = (String) value;
            } else if (field == lastUpTrackAt) {
                bean.lastUpTrackAt = (String) value;
            } else if (field == parentId) {
                bean.setParentId((String) value);
            } else if (field == albumTitle) {
                bean.setTitle((String) value);
            } else if (field == coverUrl) {
                bean.setCoverUrl((String) value);
            } else if (field == albumIntro) {
                bean.setIntro((String) value);
            } else if (field == createdAt) {
                bean.setCreated_at((String) value);
            } else if (field == updatedAt) {
                bean.setUpdatedAt((String) value);
            } else if (field == playCount) {
                // The Integer and Long casts must match the types getValue produced; a value of
                // another boxed type throws ClassCastException.
                bean.setPlayCount(((Integer) value).intValue());
            } else if (field == favoriteCount) {
                bean.setFollowCount(((Integer) value).intValue());
            } else if (field == pos) {
                bean.setPos(((Long) value).longValue());
            } else if (field == albumTags) {
                bean.setAlbumTags((String) value);
            } else if (field == albumCategory) {
                bean.setAlbumCategory((String) value);
            } else if (field == umsId) {
                // The last three columns, like the lastUpTrack ones, are written straight into
                // public bean fields rather than through setters.
                bean.umsId = (String) value;
            } else if (field == originPageUrl) {
                bean.originPageUrl = (String) value;
            } else if (field == pageUrl) {
                bean.pageUrl = (String) value;
            }
        }
    }
}
