/*
 * Converts between AudioItem2 objects and rows of the audio_track_list table for the TableConfig
 * persistence layer. getColumns lists the regular columns, getExtraColumns adds ext_data, getValue
 * reads one column's value from an item and setValue writes one stored value back onto an item,
 * such as the blank one newEntity returns. Columns are matched by == against the static ColumnDef
 * instances, and in each method the first matching branch wins. Brand icon and brand name travel
 * together as JSON in ext_data, while cut points use the inherited ext4Column.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioTrackListTable extends TableConfig {
    public static ColumnDef albumTitle = new ColumnDef(String.class, false, "album_title");
    public static ColumnDef coverUrl = new ColumnDef(String.class, false, "cover_url");
    public static ColumnDef createdAt = new ColumnDef(String.class, false, "created_at");
    public static ColumnDef duration = new ColumnDef(Long.class, false, "duration");
    public static ColumnDef extData = new ColumnDef(String.class, false, "ext_data");
    public static ColumnDef favoriteCount = new ColumnDef(Integer.class, false, "favorite_count");
    public static ColumnDef originPageUrl = new ColumnDef(String.class, false, "origin_page_url");
    public static ColumnDef orderNum = new ColumnDef(Integer.class, false, "order_num");
    public static ColumnDef pageUrl = new ColumnDef(String.class, false, "page_url");
    /**
     * parentId and recordId are the only ColumnDefs here built with true as the second argument.
     */
    public static ColumnDef parentId = new ColumnDef(String.class, true, "parent_id");
    public static ColumnDef playCount = new ColumnDef(Integer.class, false, "play_count");
    public static ColumnDef playSize = new ColumnDef(Integer.class, false, "play_size");
    public static ColumnDef pos = new ColumnDef(Long.class, false, "pos");
    public static ColumnDef publishAt = new ColumnDef(Integer.class, false, "publish_at");
    public static ColumnDef recordId = new ColumnDef(String.class, true, "id");
    /**
     * str_pos, like pos and duration, is declared Long, so setValue unboxes its value with a Long
     * cast.
     */
    public static ColumnDef strPos = new ColumnDef(Long.class, false, "str_pos");
    public static ColumnDef trackCategory = new ColumnDef(String.class, false, "track_category");
    public static ColumnDef trackIntro = new ColumnDef(String.class, false, "track_intro");
    public static ColumnDef trackTags = new ColumnDef(String.class, false, "track_tags");
    public static ColumnDef trackTitle = new ColumnDef(String.class, false, "track_title");
    public static ColumnDef umsId = new ColumnDef(String.class, false, "ums_id");
    public static ColumnDef updatedAt = new ColumnDef(String.class, false, "updated_at");
    public static ColumnDef xssItemId = new ColumnDef(String.class, false, "xss_item_id");
    /**
     * ext_data is kept out of columns and handed out separately by getExtraColumns.
     */
    private static ColumnDef[] extDataColumns = {extData};
    /**
     * ext4Column is not in this list, while getFieldValue and setFieldValue still handle it.
     */
    private static ColumnDef[] columns = {parentId, recordId, orderNum, trackTitle, duration, coverUrl, trackIntro, createdAt, updatedAt, pageUrl, playCount, pos, strPos, trackTags, trackCategory, albumTitle, playSize, favoriteCount, publishAt, xssItemId, umsId, originPageUrl};
    public AudioTrackListTable() {
        super(13);
    }
    @Override
    public final String getTableName() {
        return "audio_track_list";
    }

    @Override
    public final ColumnDef[] getColumns() {
        return columns;
    }

    @Override
    public final ColumnDef[] getExtraColumns() {
        return extDataColumns;
    }

    @Override
    public final Object getValue(Object model, ColumnDef field) {
        // The model must be an AudioItem2, or the cast throws ClassCastException.
        AudioItem2 audioItem = (AudioItem2) model;
        // Each branch tests reference identity, so only the static ColumnDef instances of this
        // class or the inherited ext4Column match; the first match returns.
        if (field == parentId) {
            return audioItem.getParentId();
        }
        if (field == recordId) {
            return audioItem.getId();
        }
        if (field == trackTitle) {
            return audioItem.getTitle();
        }
        if (field == trackIntro) {
            // The track_intro column is filled from the album intro and restored through
            // setIntro.
            return audioItem.getIntro();
        }
        if (field == createdAt) {
            return audioItem.getCreated_at();
        }
        if (field == updatedAt) {
            return audioItem.getUpdatedAt();
        }
        if (field == pageUrl) {
            return audioItem.getPageUrl();
        }
        if (field == playCount) {
            // Numeric fields read directly from the item are returned as they are, and setValue
            // expects them back as Integer or Long according to the column's declared type.
            return audioItem.playCount;
        }
        if (field == pos) {
            // The position from getPos is boxed to Long to fit the Long pos column.
            return Long.valueOf(audioItem.getPos());
        }
        if (field == duration) {
            return audioItem.duration;
        }
        if (field == publishAt) {
            return null;
        }
        if (field == strPos) {
            // strPos is read from the public field; setValue writes it back from a Long.
            return audioItem.strPos;
        }
        if (field == coverUrl) {
            return audioItem.getCoverUrl();
        }
        if (field == favoriteCount) {
            return audioItem.favoriteCount;
        }
        if (field == playSize) {
            return audioItem.playSize;
        }
        if (field == albumTitle) {
            // albumTitle, trackCategory and trackTags are plain fields copied as they stand, with
            // no getter involved.
            return audioItem.albumTitle;
        }
        if (field == trackCategory) {
            return audioItem.trackCategory;
        }
        if (field == trackTags) {
            return audioItem.trackTags;
        }
        if (field == pageUrl) {
            return audioItem.getPageUrl();
        }
        if (field == xssItemId) {
            return audioItem.xssItemId;
        }
        if (field == umsId) {
            return audioItem.umsId;
        }
        if (field == originPageUrl) {
            return audioItem.originPageUrl;
        }
        if (field == orderNum) {
            // order_num is filled from sortIndex, so an item with sortIndex 3 is stored as 3 and,
            // once loaded, gets sortIndex 3 back via the Integer cast in setValue.
            return audioItem.sortIndex;
        }
        if (field == ext4Column) {
            // Cut points are kept in the inherited ext4Column.
            return audioItem.cutPoints;
        }
        if (field == extData) {
            // ext_data gets the brand JSON from toBrandJson rather than a single field.
            return toBrandJson(audioItem);
        }
        // Any ColumnDef not matched above yields null.
        return null;
    }

    // Packs the brand fields into the JSON kept in the ext_data column.
    private static String toBrandJson(AudioItem2 audioItem2) {
        // JSONObject.put with a null value removes the key, so an item with brandIcon "b.png" and
        // a null brandName gives {"brand_icon":"b.png"}.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("brand_icon", audioItem2.brandIcon);
            jSONObject.put("brand_name", audioItem2.brandName);
        } catch (JSONException e) {
        }
        // A JSONException is swallowed, leaving only the keys put before the failure.
        return jSONObject.toString();
    }

    @Override
    public final void setValue(Object model, ColumnDef field, Object value) {
        AudioItem2 audioItem2 = (AudioItem2) model;
        // A null stored value is skipped, so the item keeps whatever the field held, such as the
        // default from newEntity.
        if (value != null) {
            if (field == parentId) {
                audioItem2.setParentId((String) value);
            } else if (field == recordId) {
                audioItem2.setId((String) value);
            } else if (field == trackTitle) {
                audioItem2.setTitle((String) value);
            } else if (field == trackIntro) {
                audioItem2.setIntro((String) value);
            } else if (field == createdAt) {
                audioItem2.setCreated_at((String) value);
            } else if (field == updatedAt) {
                audioItem2.setUpdatedAt((String) value);
            } else if (field == playCount) {
                // Counts, sizes and durations are unboxed with a cast that must match the column's
                // type: playCount needs an Integer, duration a Long, else ClassCastException.
                audioItem2.playCount = ((Integer) value).intValue();
            } else if (field == pos) {
                audioItem2.setPos(((Long) value).longValue());
            } else if (field == duration) {
                audioItem2.duration = ((Long) value).longValue();
            } else if (field == favoriteCount) {
                audioItem2.favoriteCount = ((Integer) value).intValue();
            } else if (field == strPos) {
                audioItem2.strPos = ((Long) value).longValue();
            } else if (field == coverUrl) {
                audioItem2.setCoverUrl((String) value);
            } else if (field == playSize) {
                audioItem2.playSize = ((Integer) value).intValue();
            } else if (field == albumTitle) {
                audioItem2.albumTitle = (String) value;
            } else if (field == trackCategory) {
                audioItem2.trackCategory = (String) value;
            } else if (field == trackTags) {
                audioItem2.trackTags = (String) value;
            } else if (field == pageUrl) {
                // pageUrl is written straight to the field here, while getValue reads it through
                // getPageUrl.
                audioItem2.pageUrl = (String) value;
            } else if (field == xssItemId) {
                audioItem2.xssItemId = (String) value;
            } else if (field == umsId) {
                audioItem2.umsId = (String) value;
            } else if (field == originPageUrl) {
                audioItem2.originPageUrl = (String) value;
            } else if (field == orderNum) {
                // sortIndex comes back from the Integer order_num column.
                audioItem2.sortIndex = ((Integer) value).intValue();
            } else if (field == ext4Column) {
                // Cut points from ext4Column are written to the public cutPoints field.
                audioItem2.cutPoints = (String) value;
            } else if (field == extData) {
                // ext_data is parsed back into the brand fields; optString returns a default
                // instead of throwing when a key is missing, such as one left out by toBrandJson
                // for a null value.
                JSONObject createJSONObject = JsonUtils.createJSONObject((String) value);
                String optString = createJSONObject.optString("brand_icon");
                String optString2 = createJSONObject.optString("brand_name");
                audioItem2.brandIcon = optString;
                audioItem2.brandName = optString2;
            }
        }
    }

    @Override
    public final Object newEntity() {
        // Supplies the blank AudioItem2 that setValue fills column by column.
        return new AudioItem2();
    }
}
