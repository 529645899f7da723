/*
 * Converts between AudioTrack objects and rows of the audio_last_music_info table for the
 * TableConfig persistence layer. getColumns and getExtraColumns name the columns, getValue reads
 * one column's value off a track, and setValue puts one stored value back onto a track, such as
 * the empty one newEntity returns. Every lookup compares ColumnDef references with ==, so callers
 * must pass the static instances declared here or inherited from TableConfig. The brand icon and
 * brand name share the ext_data column as one JSON string.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioLastMusicInfoTable extends TableConfig {
    public static ColumnDef articleId = new ColumnDef(String.class, false, "article_id");
    /**
     * channelId, pos and selectedInPlayList reuse column definitions inherited from TableConfig,
     * so channelId is the same object as ext4Column (cut points).
     */
    public static ColumnDef channelId = ext4Column;
    public static ColumnDef coverUrl = new ColumnDef(String.class, false, "cover_url");
    public static ColumnDef duration = new ColumnDef(Long.class, false, "duration");
    public static ColumnDef extData = new ColumnDef(String.class, false, "ext_data");
    public static ColumnDef lastPercent = new ColumnDef(Integer.class, false, "last_percent");
    public static ColumnDef orderNum = new ColumnDef(Integer.class, false, "order_num");
    public static ColumnDef pageUrl = new ColumnDef(String.class, false, "page_url");
    public static ColumnDef parentCoverUrl = new ColumnDef(String.class, false, "parent_cover_url");
    /**
     * parentId and recordId are the only ColumnDefs here built with true as the second argument;
     * all others pass false.
     */
    public static ColumnDef parentId = new ColumnDef(String.class, true, "parent_id");
    public static ColumnDef pos = ext3Column;
    public static ColumnDef recordId = new ColumnDef(String.class, true, "id");
    public static ColumnDef selectedInPlayList = ext2Column;
    public static ColumnDef trackIntro = new ColumnDef(String.class, false, "track_intro");
    public static ColumnDef trackTitle = new ColumnDef(String.class, false, "track_title");
    public static ColumnDef umsId = new ColumnDef(String.class, false, "ums_id");
    /**
     * ext_data is kept out of columns and handed out by getExtraColumns, yet getValue and setValue
     * handle it like any other column.
     */
    private static ColumnDef[] extDataColumns = {extData};
    /**
     * The inherited ext2Column, ext3Column and ext4Column aliases appear in neither array,
     * although getValue and setValue have branches for them.
     */
    private static ColumnDef[] columns = {parentId, recordId, trackTitle, duration, trackIntro, lastPercent, coverUrl, pageUrl, orderNum, parentCoverUrl, umsId, articleId};
    public AudioLastMusicInfoTable() {
        super(13);
    }
    @Override
    public final String getTableName() {
        return "audio_last_music_info";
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
        // The model must be an AudioTrack; any other object makes this cast throw
        // ClassCastException.
        AudioTrack audioTrack = (AudioTrack) model;
        if (field == parentId) {
            return audioTrack.getAlbumId();
        }
        if (field == recordId) {
            return audioTrack.getId();
        }
        if (field == trackTitle) {
            return audioTrack.getTitle();
        }
        if (field == coverUrl) {
            return audioTrack.getCoverUrl();
        }
        if (field == lastPercent) {
            // Primitive getters are boxed to the column's declared type, so a progress of 40 is
            // returned as Integer 40 and setValue later unboxes it with an Integer cast.
            return Integer.valueOf(audioTrack.getProgress());
        }
        if (field == pageUrl) {
            return audioTrack.getPageUrl();
        }
        if (field == duration) {
            return Long.valueOf(audioTrack.getDuration());
        }
        if (field == trackIntro) {
            // The track_intro column holds the album title, and setValue restores it through
            // setAlbumTitle.
            return audioTrack.getAlbumTitle();
        }
        if (field == parentCoverUrl) {
            return audioTrack.getAlbumCover();
        }
        if (field == umsId) {
            return audioTrack.getUmsId();
        }
        if (field == articleId) {
            return audioTrack.getArticleId();
        }
        // Because channelId is the same object as ext4Column (cut points), this branch always matches
        // first and the channelId branch below is never reached.
        if (field == ext4Column) {
            return audioTrack.getCutPoints();
        }
        if (field == selectedInPlayList) {
            // The selection flag is stored as an Integer and read back through intValue in
            // setValue.
            return Integer.valueOf(audioTrack.getIsSelectedInPlayList());
        }
        if (field == pos) {
            return Long.valueOf(audioTrack.getPos());
        }
        if (field == channelId) {
            return audioTrack.getChannelId();
        }
        if (field == extData) {
            // ext_data gets the brand JSON built by toBrandJson rather than a single getter value.
            return toBrandJson(audioTrack);
        }
        // Any ColumnDef not matched above, including one from another table, yields null.
        return null;
    }

    // Packs the brand fields into the JSON kept in the ext_data column.
    private static String toBrandJson(AudioTrack audioTrack) {
        // JSONObject.put with a null value removes the key, so a track with icon "a.png" and no
        // brand name produces {"brand_icon":"a.png"}.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("brand_icon", audioTrack.getBrandIcon());
            jSONObject.put("brand_name", audioTrack.getBrandName());
        } catch (JSONException e) {
        }
        // A JSONException is swallowed, so the string holds whatever keys were put before the
        // failure, at worst {}.
        return jSONObject.toString();
    }

    @Override
    public final void setValue(Object model, ColumnDef field, Object value) {
        AudioTrack audioTrack = (AudioTrack) model;
        // A null stored value is skipped, leaving the track's field at whatever it held before,
        // such as the default from newEntity.
        if (value != null) {
            if (field == parentId) {
                audioTrack.setAlbumId((String) value);
            } else if (field == recordId) {
                audioTrack.setId((String) value);
            } else if (field == trackTitle) {
                audioTrack.setTitle((String) value);
            } else if (field == coverUrl) {
                audioTrack.setCoverUrl((String) value);
            } else if (field == lastPercent) {
                // Casts follow each column's declared type: lastPercent must arrive as an Integer
                // and duration as a Long, or the cast throws ClassCastException.
                audioTrack.setProgress(((Integer) value).intValue());
            } else if (field == pageUrl) {
                audioTrack.setPageUrl((String) value);
            } else if (field == duration) {
                audioTrack.setDuration(((Long) value).longValue());
            } else if (field == trackIntro) {
                audioTrack.setAlbumTitle((String) value);
            } else if (field == parentCoverUrl) {
                audioTrack.setAlbumCover((String) value);
            } else if (field == umsId) {
                audioTrack.setUmsId((String) value);
            } else if (field == articleId) {
                audioTrack.setArticleId((String) value);
            } else if (field == ext4Column) {
                // Since channelId and ext4Column are the same object, a value for that column
                // lands in setCutPoints, as in getValue.
                audioTrack.setCutPoints((String) value);
            } else if (field == selectedInPlayList) {
                audioTrack.setIsSelectedInPlayList(((Integer) value).intValue());
            } else if (field == pos) {
                audioTrack.setPos(((Long) value).longValue());
            } else if (field == channelId) {
                audioTrack.setChannelId((String) value);
            } else if (field == extData) {
                // ext_data is parsed back into the brand fields; optString returns a default
                // instead of throwing when a key is absent, such as one dropped by toBrandJson for
                // a null value.
                JSONObject createJSONObject = JsonUtils.createJSONObject((String) value);
                String optString = createJSONObject.optString("brand_icon");
                String optString2 = createJSONObject.optString("brand_name");
                audioTrack.setBrandIcon(optString);
                audioTrack.setBrandName(optString2);
            }
        }
    }

    @Override
    public final Object newEntity() {
        // Supplies the blank AudioTrack that setValue fills column by column.
        return new AudioTrack();
    }
}
