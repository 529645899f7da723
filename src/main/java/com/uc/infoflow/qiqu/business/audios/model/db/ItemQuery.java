/*
 * Stores AudioBase album entries in the audio_album_item_list table. getValue picks each column's
 * value with one chain of conditional expressions, and setValue mirrors it with an if-else chain;
 * both compare columnDef by reference with the static ColumnDef fields. Besides the fourteen
 * columns from getColumns, getExtraColumns adds ext_data, a JSON string holding brand_icon and
 * brand_name that buildExtDataJson writes and setValue parses. extraFlagColumn reuses the
 * inherited ext1Column to hold the followed flag. Boolean fields travel as 1 or 0.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemQuery extends TableConfig {
    public static ColumnDef parentIdColumn = new ColumnDef(String.class, true, "parent_id");
    public static ColumnDef idColumn = new ColumnDef(String.class, true, "id");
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
    /**
     * extraFlagColumn is an alias for ext1Column from TableConfig, not a new ColumnDef, so
     * comparing by reference against either name selects the same column.
     */
    public static ColumnDef extraFlagColumn = ext1Column;

    /**
     * ext_data is reported through getExtraColumns, not through getColumns.
     */
    public static ColumnDef extDataColumn = new ColumnDef(String.class, false, "ext_data");

    private static ColumnDef[] extColumns = new ColumnDef[]{extDataColumn};
    private static ColumnDef[] columns = new ColumnDef[]{
            parentIdColumn, idColumn, albumTitleColumn, coverUrlColumn, albumIntroColumn,
            createdAtColumn, updatedAtColumn, playCountColumn, favoriteCountColumn, posColumn,
            albumTagsColumn, albumCategoryColumn, isFinishColumn, trackCountColumn};

    @Override
    public Object getValue(Object obj, ColumnDef columnDef) {
        AudioBase item = (AudioBase) obj;
        // Tests each ColumnDef in turn and ends in null when none matches; favorite_count comes
        // from getFollowCount, and is_finish and the ext1Column alias become 1 or 0 from
        // isFinished and isFollowed.
        return
                columnDef == parentIdColumn ? item.getParentId() :
                        columnDef == idColumn ? item.getId() :
                                columnDef == albumTitleColumn ? item.getTitle() :
                                        columnDef == coverUrlColumn ? item.getCoverUrl() :
                                                columnDef == albumIntroColumn ? item.getIntro() :
                                                        columnDef == createdAtColumn ? item.getCreated_at() :
                                                                columnDef == updatedAtColumn ? item.getUpdatedAt() :
                                                                        columnDef == playCountColumn ? item.getPlayCount() :
                                                                                columnDef == favoriteCountColumn ? item.getFollowCount() :
                                                                                        columnDef == posColumn ? item.getPos() :
                                                                                                columnDef == albumTagsColumn ? item.getAlbumTags() :
                                                                                                        columnDef == albumCategoryColumn ? item.getAlbumCategory() :
                                                                                                                columnDef == isFinishColumn ? (item.isFinished() ? 1 : 0) :
                                                                                                                        columnDef == trackCountColumn ? item.getTrackCount() :
                                                                                                                                columnDef == extraFlagColumn ? (item.isFollowed() ? 1 : 0) :
                                                                                                                                        columnDef == extDataColumn ? buildExtDataJson(item) : null;
    }

    @Override
    public void setValue(Object obj, ColumnDef columnDef, Object value) {
        AudioBase item = (AudioBase) obj;
        // A null value is skipped, so the AudioBase keeps its earlier field value.
        if (value != null) {
            if (columnDef == parentIdColumn) {
                item.setParentId((String) value);
            } else if (columnDef == idColumn) {
                item.setId((String) value);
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
                // favorite_count is loaded through setFollowCount, matching getFollowCount in
                // getValue.
                item.setFollowCount((Integer) value);
            } else if (columnDef == posColumn) {
                item.setPos((Long) value);
            } else if (columnDef == albumTagsColumn) {
                item.setAlbumTags((String) value);
            } else if (columnDef == albumCategoryColumn) {
                item.setAlbumCategory((String) value);
            } else if (columnDef == isFinishColumn) {
                // Only a stored 1 gives true; 0 or any other number gives false.
                item.setFinished((Integer) value == 1);
            } else if (columnDef == trackCountColumn) {
                item.setTrackCount((Long) value);
            } else if (columnDef == extraFlagColumn) {
                item.setFollowed((Integer) value == 1);
            } else if (columnDef == extDataColumn) {
                // Parses the stored ext_data text. optString returns an empty string for a missing
                // key, and org.json's put drops a key whose value is null, so a brand field that
                // was null when saved comes back as an empty string rather than null.
                JSONObject json = JsonUtils.createJSONObject((String) value);
                String iconUrl = json.optString("brand_icon");
                String brandName = json.optString("brand_name");
                item.brandIcon = iconUrl;
                item.brandName = brandName;
            }
        }
    }

    @Override
    public Object newEntity() {
        // Supplies an empty AudioBase for setValue to fill.
        return new AudioBase();
    }

    public ItemQuery() {
        // Passes 13 to the TableConfig constructor.
        super(13);
    }

    @Override
    public String getTableName() {
        return "audio_album_item_list";
    }

    @Override
    public ColumnDef[] getColumns() {
        return columns;
    }

    @Override
    public ColumnDef[] getExtraColumns() {
        // Returns the array holding only extDataColumn, kept apart from the columns that
        // getColumns returns.
        return extColumns;
    }

    /**
     * Serializes brandIcon and brandName under the keys brand_icon and brand_name for the ext_data
     * column. For example, brandIcon "a.png" with a null brandName gives {"brand_icon":"a.png"},
     * because a null value adds no key.
     */
    private static String buildExtDataJson(AudioBase item) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand_icon", item.brandIcon);
            json.put("brand_name", item.brandName);
        } catch (JSONException e) {
        }
        return json.toString();
    }

}
