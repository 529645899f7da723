/*
 * Table config that maps AudioItem2 entities to the audio_played_list table through a fixed set of
 * static ColumnDef instances, an ordered columns array, and getValue and setValue, which translate
 * between a column and the matching entity field or accessor. Both methods pick the column by
 * reference comparison, so only these static instances match. A column's declared type must agree
 * with the casts in setValue: Integer columns are unboxed with intValue and Long columns with
 * longValue.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;

public final class AudioPlayedListTable extends TableConfig {
    /**
     * Only id is built with true as its second argument; every other column passes false.
     */
    public static ColumnDef parentId = new ColumnDef(String.class, false, "parent_id");
    public static ColumnDef id = new ColumnDef(String.class, true, "id");
    public static ColumnDef trackTitle = new ColumnDef(String.class, false, "track_title");
    public static ColumnDef coverUrl = new ColumnDef(String.class, false, "cover_url");
    public static ColumnDef trackIntro = new ColumnDef(String.class, false, "track_intro");
    public static ColumnDef duration = new ColumnDef(Long.class, false, "duration");
    public static ColumnDef createdAt = new ColumnDef(String.class, false, "created_at");
    public static ColumnDef updatedAt = new ColumnDef(String.class, false, "updated_at");
    public static ColumnDef playCount = new ColumnDef(Integer.class, false, "play_count");
    public static ColumnDef favoriteCount = new ColumnDef(Integer.class, false, "favorite_count");
    public static ColumnDef pos = new ColumnDef(Long.class, false, "pos");
    /**
     * str_pos is declared Long, like pos, and maps to the strPos field rather than the pos
     * accessor.
     */
    public static ColumnDef strPos = new ColumnDef(Long.class, false, "str_pos");
    public static ColumnDef playSize = new ColumnDef(Integer.class, false, "play_size");
    public static ColumnDef albumTitle = new ColumnDef(String.class, false, "album_title");
    public static ColumnDef trackCategory = new ColumnDef(String.class, false, "track_category");
    public static ColumnDef trackTags = new ColumnDef(String.class, false, "track_tags");
    public static ColumnDef pageUrl = new ColumnDef(String.class, false, "page_url");
    public static ColumnDef xssItemId = new ColumnDef(String.class, false, "xss_item_id");
    public static ColumnDef umsId = new ColumnDef(String.class, false, "ums_id");
    public static ColumnDef originPageUrl = new ColumnDef(String.class, false, "origin_page_url");
    /**
     * order_num stores the entity's sortIndex field.
     */
    public static ColumnDef orderNum = new ColumnDef(Integer.class, false, "order_num");
    /**
     * associated_article_id stores the entity's sourceUrl field.
     */
    public static ColumnDef associatedArticleId = new ColumnDef(String.class, false, "associated_article_id");
    public static ColumnDef publishAt = new ColumnDef(Integer.class, false, "publish_at");
    /**
     * The array lists id first and differs from the field declaration order; getColumns returns
     * this same array, not a copy, so changing its contents changes what every caller of
     * getColumns sees.
     */
    private static ColumnDef[] columns = {id, parentId, orderNum, trackTitle, duration, coverUrl, trackIntro,
            createdAt, updatedAt, pageUrl, playCount, pos, strPos, trackTags, trackCategory, albumTitle, playSize,
            favoriteCount, xssItemId, umsId, originPageUrl, associatedArticleId, publishAt};

    @Override
    public final Object getValue(Object entity, ColumnDef columnDef) {
        // Checks run in order and return on the first match, and an unknown column returns null.
        // Number fields come back as their boxed values.
        AudioItem2 audioItem2 = (AudioItem2) entity;
        if (columnDef == parentId) {
            return audioItem2.getParentId();
        }
        if (columnDef == id) {
            return audioItem2.getId();
        }
        if (columnDef == trackTitle) {
            return audioItem2.getTitle();
        }
        if (columnDef == trackIntro) {
            return audioItem2.getIntro();
        }
        if (columnDef == createdAt) {
            return audioItem2.getCreated_at();
        }
        if (columnDef == updatedAt) {
            return audioItem2.getUpdatedAt();
        }
        if (columnDef == pageUrl) {
            return audioItem2.getPageUrl();
        }
        if (columnDef == playCount) {
            return audioItem2.playCount;
        }
        if (columnDef == pos) {
            return audioItem2.getPos();
        }
        if (columnDef == duration) {
            return audioItem2.duration;
        }
        // publish_at is always written as null, and setValue has no branch for it, so the column
        // is never copied into an entity.
        if (columnDef == publishAt) {
            return null;
        }
        if (columnDef == strPos) {
            return audioItem2.strPos;
        }
        if (columnDef == coverUrl) {
            return audioItem2.getCoverUrl();
        }
        if (columnDef == favoriteCount) {
            return audioItem2.favoriteCount;
        }
        if (columnDef == playSize) {
            return audioItem2.playSize;
        }
        if (columnDef == albumTitle) {
            return audioItem2.albumTitle;
        }
        if (columnDef == trackCategory) {
            return audioItem2.trackCategory;
        }
        if (columnDef == trackTags) {
            return audioItem2.trackTags;
        }
        if (columnDef == pageUrl) {
            return audioItem2.getPageUrl();
        }
        if (columnDef == xssItemId) {
            return audioItem2.xssItemId;
        }
        if (columnDef == umsId) {
            return audioItem2.umsId;
        }
        if (columnDef == originPageUrl) {
            return audioItem2.originPageUrl;
        }
        if (columnDef == orderNum) {
            return audioItem2.sortIndex;
        }
        if (columnDef == associatedArticleId) {
            return audioItem2.sourceUrl;
        }
        return null;
    }

    @Override
    public final void setValue(Object entity, ColumnDef columnDef, Object value) {
        // Null values are skipped, so a null column leaves the entity's default from newEntity.
        // Each branch casts to the column's declared type: for duration, a stored Long 180000
        // becomes duration 180000 through longValue, while an Integer there would throw
        // ClassCastException.
        AudioItem2 audioItem2 = (AudioItem2) entity;
        if (value != null) {
            if (columnDef == parentId) {
                audioItem2.setParentId((String) value);
            } else if (columnDef == id) {
                audioItem2.setId((String) value);
            } else if (columnDef == trackTitle) {
                audioItem2.setTitle((String) value);
            } else if (columnDef == trackIntro) {
                audioItem2.setIntro((String) value);
            } else if (columnDef == createdAt) {
                audioItem2.setCreated_at((String) value);
            } else if (columnDef == updatedAt) {
                audioItem2.setUpdatedAt((String) value);
            } else if (columnDef == playCount) {
                audioItem2.playCount = ((Integer) value).intValue();
            } else if (columnDef == pos) {
                audioItem2.setPos(((Long) value).longValue());
            } else if (columnDef == duration) {
                audioItem2.duration = ((Long) value).longValue();
            } else if (columnDef == favoriteCount) {
                audioItem2.favoriteCount = ((Integer) value).intValue();
            } else if (columnDef == strPos) {
                audioItem2.strPos = ((Long) value).longValue();
            } else if (columnDef == coverUrl) {
                audioItem2.setCoverUrl((String) value);
            } else if (columnDef == playSize) {
                audioItem2.playSize = ((Integer) value).intValue();
            } else if (columnDef == albumTitle) {
                audioItem2.albumTitle = (String) value;
            } else if (columnDef == trackCategory) {
                audioItem2.trackCategory = (String) value;
            } else if (columnDef == trackTags) {
                audioItem2.trackTags = (String) value;
            } else if (columnDef == pageUrl) {
                audioItem2.pageUrl = (String) value;
            } else if (columnDef == xssItemId) {
                audioItem2.xssItemId = (String) value;
            } else if (columnDef == umsId) {
                audioItem2.umsId = (String) value;
            } else if (columnDef == originPageUrl) {
                audioItem2.originPageUrl = (String) value;
            } else if (columnDef == orderNum) {
                audioItem2.sortIndex = ((Integer) value).intValue();
            } else if (columnDef == associatedArticleId) {
                audioItem2.sourceUrl = (String) value;
            }
        }
    }

    @Override
    public final Object newEntity() {
        // A blank AudioItem2 that setValue then fills column by column.
        return new AudioItem2();
    }

    public AudioPlayedListTable() {
        super(12);
    }

    @Override
    public final String getTableName() {
        return "audio_played_list";
    }

    @Override
    public final ColumnDef[] getColumns() {
        return columns;
    }
}
