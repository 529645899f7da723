/*
 * Maps AudioItem2 track objects to rows of the audio_album_play_info table through the TableConfig
 * base class. The static ColumnDef fields give each column's Java type, a boolean flag and its SQL
 * name, and getColumns exposes the column set. getValue pulls a column's value out of an
 * AudioItem2 and setValue pushes a loaded value back in, some through getters and setters and some
 * through public fields. newEntity supplies the empty AudioItem2 that setValue fills. Both methods
 * find the column by object identity, so the ColumnDef instances listed in columns must be the
 * same objects they compare against.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;

public final class AlbumPlayInfoTable extends TableConfig {

    /**
     * Only parent_id and id pass true as the second constructor argument; every other column here
     * passes false.
     */
    public static ColumnDef parentIdColumn = new ColumnDef(String.class, true, "parent_id");
    public static ColumnDef idColumn = new ColumnDef(String.class, true, "id");
    public static ColumnDef trackTitleColumn = new ColumnDef(String.class, false, "track_title");
    public static ColumnDef coverUrlColumn = new ColumnDef(String.class, false, "cover_url");
    public static ColumnDef trackIntroColumn = new ColumnDef(String.class, false, "track_intro");
    /**
     * duration, pos and str_pos are declared Long, and setValue casts their values with (Long), so
     * a value of another boxed type such as Integer throws ClassCastException.
     */
    public static ColumnDef durationColumn = new ColumnDef(Long.class, false, "duration");
    public static ColumnDef createdAtColumn = new ColumnDef(String.class, false, "created_at");
    public static ColumnDef updatedAtColumn = new ColumnDef(String.class, false, "updated_at");
    public static ColumnDef playCountColumn = new ColumnDef(Integer.class, false, "play_count");
    public static ColumnDef favoriteCountColumn = new ColumnDef(Integer.class, false, "favorite_count");
    public static ColumnDef posColumn = new ColumnDef(Long.class, false, "pos");
    public static ColumnDef strPosColumn = new ColumnDef(Long.class, false, "str_pos");
    public static ColumnDef playSizeColumn = new ColumnDef(Integer.class, false, "play_size");
    public static ColumnDef albumTitleColumn = new ColumnDef(String.class, false, "album_title");
    public static ColumnDef trackCategoryColumn = new ColumnDef(String.class, false, "track_category");
    public static ColumnDef trackTagsColumn = new ColumnDef(String.class, false, "track_tags");
    public static ColumnDef pageUrlColumn = new ColumnDef(String.class, false, "page_url");
    public static ColumnDef xssItemIdColumn = new ColumnDef(String.class, false, "xss_item_id");
    public static ColumnDef umsIdColumn = new ColumnDef(String.class, false, "ums_id");
    public static ColumnDef originPageUrlColumn = new ColumnDef(String.class, false, "origin_page_url");
    public static ColumnDef orderNumColumn = new ColumnDef(Integer.class, false, "order_num");
    public static ColumnDef publishAtColumn = new ColumnDef(Integer.class, false, "publish_at");

    /**
     * Holds the ColumnDefs that getColumns reports, in an order that differs from the field
     * declarations above.
     */
    private static ColumnDef[] columns = new ColumnDef[] {
            parentIdColumn, idColumn, orderNumColumn, trackTitleColumn, durationColumn, coverUrlColumn, 
            trackIntroColumn, createdAtColumn, updatedAtColumn, pageUrlColumn, playCountColumn, 
            posColumn, strPosColumn, trackTagsColumn, trackCategoryColumn, albumTitleColumn,
            playSizeColumn, favoriteCountColumn, publishAtColumn, xssItemIdColumn, umsIdColumn, originPageUrlColumn
    };

    @Override
    public Object getValue(Object obj, ColumnDef columnDef) {
        // obj must be an AudioItem2, such as the one newEntity creates, or the cast throws
        // ClassCastException.
        AudioItem2 item = (AudioItem2) obj;
        Object returnValue = null;

        if (columnDef == parentIdColumn) {
            returnValue = item.getParentId();
        } else if (columnDef == idColumn) {
            returnValue = item.getId();
        } else if (columnDef == trackTitleColumn) {
            returnValue = item.getTitle();
        } else if (columnDef == trackIntroColumn) {
            returnValue = item.getIntro();
        } else if (columnDef == createdAtColumn) {
            returnValue = item.getCreated_at();
        } else if (columnDef == updatedAtColumn) {
            returnValue = item.getUpdatedAt();
        } else if (columnDef == pageUrlColumn) {
            returnValue = item.getPageUrl();
        } else if (columnDef == playCountColumn) {
            returnValue = item.playCount;
        } else if (columnDef == durationColumn) {
            returnValue = item.duration;
        } else if (columnDef == posColumn) {
            returnValue = item.getPos();
        } else if (columnDef == strPosColumn) {
            returnValue = item.strPos;
        } else if (columnDef == coverUrlColumn) {
            returnValue = item.getCoverUrl();
        } else if (columnDef == favoriteCountColumn) {
            returnValue = item.favoriteCount;
        } else if (columnDef == playSizeColumn) {
            returnValue = item.playSize;
        } else if (columnDef == albumTitleColumn) {
            returnValue = item.albumTitle;
        } else if (columnDef == trackCategoryColumn) {
            returnValue = item.trackCategory;
        } else if (columnDef == trackTagsColumn) {
            returnValue = item.trackTags;
        } else if (columnDef == pageUrlColumn) {
            returnValue = item.getPageUrl();
        } else if (columnDef == xssItemIdColumn) {
            returnValue = item.xssItemId;
        } else if (columnDef == umsIdColumn) {
            returnValue = item.umsId;
        } else if (columnDef == originPageUrlColumn) {
            returnValue = item.originPageUrl;
        } else if (columnDef == orderNumColumn) {
            // The order_num column is filled from sortIndex, so the column and field names differ.
            returnValue = item.sortIndex;
        } else if (columnDef == ext4Column) {
            returnValue = item.cutPoints;
        }
        return returnValue;
    }

    @Override
    public void setValue(Object obj, ColumnDef columnDef, Object value) {
        AudioItem2 item = (AudioItem2) obj;

        // A null value is skipped entirely, so the field keeps its earlier value; for a fresh
        // entity that is whatever the AudioItem2 constructor set.
        if (value != null) {
            if (columnDef == parentIdColumn) {
                item.setParentId((String) value);
            } else if (columnDef == idColumn) {
                item.setId((String) value);
            } else if (columnDef == trackTitleColumn) {
                item.setTitle((String) value);
            } else if (columnDef == trackIntroColumn) {
                item.setIntro((String) value);
            } else if (columnDef == createdAtColumn) {
                item.setCreated_at((String) value);
            } else if (columnDef == updatedAtColumn) {
                item.setUpdatedAt((String) value);
            } else if (columnDef == playCountColumn) {
                item.playCount = (Integer) value;
            } else if (columnDef == posColumn) {
                item.setPos((Long) value);
            } else if (columnDef == durationColumn) {
                item.duration = (Long) value;
            } else if (columnDef == strPosColumn) {
                item.strPos = (Long) value;
            } else if (columnDef == coverUrlColumn) {
                item.setCoverUrl((String) value);
            } else if (columnDef == favoriteCountColumn) {
                item.favoriteCount = (Integer) value;
            } else if (columnDef == playSizeColumn) {
                item.playSize = (Integer) value;
            } else if (columnDef == albumTitleColumn) {
                item.albumTitle = (String) value;
            } else if (columnDef == trackCategoryColumn) {
                item.trackCategory = (String) value;
            } else if (columnDef == trackTagsColumn) {
                item.trackTags = (String) value;
            } else if (columnDef == pageUrlColumn) {
                item.pageUrl = (String) value;
            } else if (columnDef == xssItemIdColumn) {
                item.xssItemId = (String) value;
            } else if (columnDef == umsIdColumn) {
                item.umsId = (String) value;
            } else if (columnDef == originPageUrlColumn) {
                item.originPageUrl = (String) value;
            } else if (columnDef == orderNumColumn) {
                // sortIndex receives order_num, the reverse of the mapping in getValue.
                item.sortIndex = (Integer) value;
            } else if (columnDef == ext4Column) {
                // Reads the inherited ext4Column back into cutPoints as a String, matching what
                // getValue writes for it.
                item.cutPoints = (String) value;
            }
        }
    }

    @Override
    public Object newEntity() {
        // Supplies an empty AudioItem2 for setValue to fill column by column.
        return new AudioItem2();
    }

    public AlbumPlayInfoTable() {
        // Passes 11 to the TableConfig constructor; ChannelListTable and SubscribeTable pass 10
        // and ItemQuery passes 13.
        super(11);
    }

    @Override
    public String getTableName() {
        return "audio_album_play_info";
    }

    @Override
    public ColumnDef[] getColumns() {
        // Returns the shared static array itself, so a caller that changes its elements changes
        // the columns seen by every AlbumPlayInfoTable.
        return columns;
    }
}
