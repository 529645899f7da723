/*
 * Saves AlbumBean album records in the audio_subscribe_list table. Besides the album columns
 * shared with ItemQuery, it records the latest track's id, title, cover and time, a subscribe time
 * and a status flag. getValue and setValue map each column to a getter, setter or public field of
 * AlbumBean, matching ColumnDefs by reference, with boolean flags stored as 1 or 0. extraColumn
 * reuses the inherited ext1Column to hold lastPercent.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;

public final class SubscribeTable extends TableConfig {

    /**
     * parent_id and id are the two columns built with true as the second argument; id is declared
     * further down but comes first in the columns array.
     */
    public static ColumnDef parentIdColumn = new ColumnDef(String.class, true, "parent_id");
    public static ColumnDef albumTitleColumn = new ColumnDef(String.class, false, "album_title");
    public static ColumnDef coverUrlColumn = new ColumnDef(String.class, false, "cover_url");
    public static ColumnDef albumIntroColumn = new ColumnDef(String.class, false, "album_intro");
    public static ColumnDef createdAtColumn = new ColumnDef(String.class, false, "created_at");
    public static ColumnDef updatedAtColumn = new ColumnDef(String.class, false, "updated_at");
    public static ColumnDef playCountColumn = new ColumnDef(Integer.class, false, "play_count");
    public static ColumnDef favoriteCountColumn = new ColumnDef(Integer.class, false, "favorite_count");
    public static ColumnDef posColumn = new ColumnDef(Long.class, false, "pos");
    public static ColumnDef albumTagsColumn = new ColumnDef(String.class, false, "album_tags");
    public static ColumnDef albumCategoryColumn = new ColumnDef(String.class, false, "album_category");
    public static ColumnDef isFinishColumn = new ColumnDef(Integer.class, false, "is_finish");
    public static ColumnDef trackCountColumn = new ColumnDef(Long.class, false, "track_count");
    public static ColumnDef idColumn = new ColumnDef(String.class, true, "id");
    /**
     * subscribe_time is read from and written to the lastFollowTime field.
     */
    public static ColumnDef subscribeTimeColumn = new ColumnDef(Long.class, false, "subscribe_time");
    public static ColumnDef lastUpTrackIdColumn = new ColumnDef(String.class, false, "last_up_track_id");
    public static ColumnDef lastUpTrackTitleColumn = new ColumnDef(String.class, false, "last_up_track_title");
    /**
     * The cover_path column pairs with the lastUpTrackCover field.
     */
    public static ColumnDef lastUpTrackCoverPathColumn = new ColumnDef(String.class, false, "last_up_track_cover_path");
    /**
     * last_up_track_at is a String column, unlike the Long subscribe_time.
     */
    public static ColumnDef lastUpTrackAtColumn = new ColumnDef(String.class, false, "last_up_track_at");
    public static ColumnDef statusColumn = new ColumnDef(Integer.class, false, "status");
    /**
     * extraColumn aliases ext1Column from TableConfig and carries lastPercent as an Integer.
     */
    public static ColumnDef extraColumn = ext1Column;

    /**
     * Lists the twenty ColumnDefs that getColumns reports.
     */
    private static ColumnDef[] columns = new ColumnDef[] {
            idColumn, subscribeTimeColumn, lastUpTrackIdColumn, lastUpTrackTitleColumn, lastUpTrackCoverPathColumn, lastUpTrackAtColumn,
            parentIdColumn, albumTitleColumn, coverUrlColumn, albumIntroColumn,
            createdAtColumn, updatedAtColumn, playCountColumn, favoriteCountColumn, posColumn, 
            albumTagsColumn, albumCategoryColumn, isFinishColumn, trackCountColumn, statusColumn
    };

    @Override
    public Object getValue(Object obj, ColumnDef columnDef) {
        // obj must be an AlbumBean, such as the one newEntity creates, or the cast throws
        // ClassCastException.
        AlbumBean item = (AlbumBean) obj;
        Object returnValue;

        if (columnDef == idColumn) {
            returnValue = item.getId();
        } else if (columnDef == subscribeTimeColumn) {
            returnValue = item.lastFollowTime;
        } else if (columnDef == lastUpTrackIdColumn) {
            returnValue = item.lastUpTrackId;
        } else if (columnDef == lastUpTrackTitleColumn) {
            returnValue = item.lastUpTrackTitle;
        } else if (columnDef == lastUpTrackCoverPathColumn) {
            returnValue = item.lastUpTrackCover;
        } else if (columnDef == lastUpTrackAtColumn) {
            returnValue = item.lastUpTrackAt;
        } else if (columnDef == parentIdColumn) {
            returnValue = item.getParentId();
        } else if (columnDef == albumTitleColumn) {
            returnValue = item.getTitle();
        } else if (columnDef == coverUrlColumn) {
            returnValue = item.getCoverUrl();
        } else if (columnDef == albumIntroColumn) {
            returnValue = item.getIntro();
        } else if (columnDef == createdAtColumn) {
            returnValue = item.getCreated_at();
        } else if (columnDef == updatedAtColumn) {
            returnValue = item.getUpdatedAt();
        } else if (columnDef == playCountColumn) {
            returnValue = item.getPlayCount();
        } else if (columnDef == favoriteCountColumn) {
            // favorite_count is filled from getFollowCount, and setValue writes it back with
            // setFollowCount.
            returnValue = item.getFollowCount();
        } else if (columnDef == posColumn) {
            returnValue = item.getPos();
        } else if (columnDef == albumTagsColumn) {
            returnValue = item.getAlbumTags();
        } else if (columnDef == albumCategoryColumn) {
            returnValue = item.getAlbumCategory();
        } else if (columnDef == isFinishColumn) {
            // A finished album is stored as 1 and an unfinished one as 0.
            returnValue = item.isFinished() ? 1 : 0;
        } else if (columnDef == trackCountColumn) {
            returnValue = item.getTrackCount();
        } else if (columnDef == statusColumn) {
            // The status column holds the followAlbum flag as 1 or 0.
            returnValue = item.followAlbum ? 1 : 0;
        } else if (columnDef == extraColumn) {
            returnValue = item.lastPercent;
        } else {
            returnValue = null;
        }
        return returnValue;
    }

    @Override
    public void setValue(Object obj, ColumnDef columnDef, Object value) {
        AlbumBean item = (AlbumBean) obj;

        // Null values are skipped, so the AlbumBean keeps its earlier field values.
        if (value != null) {
            if (columnDef == idColumn) {
                item.setId((String) value);
            } else if (columnDef == subscribeTimeColumn) {
                item.lastFollowTime = (Long) value;
            } else if (columnDef == lastUpTrackIdColumn) {
                item.lastUpTrackId = (String) value;
            } else if (columnDef == lastUpTrackTitleColumn) {
                item.lastUpTrackTitle = (String) value;
            } else if (columnDef == lastUpTrackCoverPathColumn) {
                item.lastUpTrackCover = (String) value;
            } else if (columnDef == lastUpTrackAtColumn) {
                item.lastUpTrackAt = (String) value;
            } else if (columnDef == parentIdColumn) {
                item.setParentId((String) value);
            } else if (columnDef == albumTitleColumn) {
                item.setTitle((String) value);
            } else if (columnDef == coverUrlColumn) {
                item.setCoverUrl((String) value);
            } else if (columnDef == albumIntroColumn) {
                item.setIntro((String) value);
            } else if (columnDef == createdAtColumn) {
                item.setCreated_at((String) value);
            } else if (columnDef == updatedAtColumn) {
                item.setUpdatedAt((String) value);
            } else if (columnDef == playCountColumn) {
                item.setPlayCount((Integer) value);
            } else if (columnDef == favoriteCountColumn) {
                item.setFollowCount((Integer) value);
            } else if (columnDef == posColumn) {
                item.setPos((Long) value);
            } else if (columnDef == albumTagsColumn) {
                item.setAlbumTags((String) value);
            } else if (columnDef == albumCategoryColumn) {
                item.setAlbumCategory((String) value);
            } else if (columnDef == isFinishColumn) {
                // Only a stored 1 marks the album finished; any other number clears the flag.
                item.setFinished((Integer) value == 1);
            } else if (columnDef == trackCountColumn) {
                item.setTrackCount((Long) value);
            } else if (columnDef == statusColumn) {
                // Only exactly 1 sets followAlbum to true; 0 or any other number sets it to false.
                item.followAlbum = (Integer) value == 1;
            } else if (columnDef == extraColumn) {
                // The cast expects an Integer; a value of another boxed type such as Long throws
                // ClassCastException.
                item.lastPercent = (Integer) value;
            }
        }
    }

    @Override
    public Object newEntity() {
        // Supplies an empty AlbumBean for setValue to fill.
        return new AlbumBean();
    }

    public SubscribeTable() {
        // Passes 10 to the TableConfig constructor, as ChannelListTable does.
        super(10);
    }

    @Override
    public String getTableName() {
        return "audio_subscribe_list";
    }

    @Override
    public ColumnDef[] getColumns() {
        // Returns the shared static array, not a copy.
        return columns;
    }
}
