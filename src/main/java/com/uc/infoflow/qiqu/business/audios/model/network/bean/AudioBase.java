/*
 * Album data read from a JSON object: category, tags, play, follow and track counts, finish state
 * and brand fields, on top of the inherited id, position and cover. parseAlbum builds and fills an
 * instance, and the other methods are plain accessors over the protected fields.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean;

import org.json.JSONObject;

/**
 * 专辑类
 */
public class AudioBase extends AudioContent {
    protected String albumCategory;
    protected String albumTags;
    protected int    playCount;
    protected int followCount;
    protected boolean finished;
    protected long trackCount;
    protected boolean followed;
    /**
     * Order of the album's track list, true first to last (order=asc), false newest first: the
     * album header's sort button sets it, the pager reads it (isTrackLoaded), the window isAscending.
     */
    protected boolean loaded;

    public String brandName;
    public String brandIcon;

    /**
     * Always returns a new instance, and a null jsonObj yields one with every field at its
     * default. The id comes from the album_id key rather than id, and albumId, followed and loaded
     * are never set here. Absent keys fall back to the defaults of org.json's opt methods.
     */
    public static AudioBase parseAlbum(JSONObject jsonObj) {
        AudioBase album = new AudioBase();
        if (jsonObj != null) {
            AudioItem.parseCommon(album, jsonObj);
            album.setId(jsonObj.optString(ALBUM_ID));
            album.setAlbumCategory(jsonObj.optString(ALBUM_CATEGORY));
            // A tags array is kept as its JSON text, so ["a","b"] is stored as the string
            // ["a","b"]. A missing or non-array value stores an empty string.
            album.setAlbumTags(jsonObj.optJSONArray(ALBUM_TAGS) != null ? jsonObj.optJSONArray(ALBUM_TAGS).toString() : "");
            album.title = jsonObj.optString(ALBUM_TITLE);
            album.intro = jsonObj.optString(ALBUM_INTRO);
            album.setPlayCount(jsonObj.optInt(PLAY_COUNT));
            album.setFollowCount(jsonObj.optInt(FOLLOW_COUNT));
            album.setFinished(jsonObj.optBoolean(IS_FINISHED));
            album.setPos(jsonObj.optLong(POS));
            album.setTrackCount(jsonObj.optLong(TRACK_COUNT));
            album.brandIcon = jsonObj.optString(BRAND_ICON);
            album.brandName = jsonObj.optString(BRAND_NAME);
        }
        return album;
    }

    public final int getPlayCount() {
        return playCount;
    }

    public final void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public final String getAlbumCategory() {
        return albumCategory;
    }

    /**
     * Alias of getAlbumCategory.
     */
    public final String getCategory() {
        return albumCategory;
    }

    public final void setAlbumCategory(String albumCategory) {
        this.albumCategory = albumCategory;
    }

    public final String getAlbumTags() {
        return albumTags;
    }

    public final void setAlbumTags(String albumTags) {
        this.albumTags = albumTags;
    }

    public final int getFollowCount() {
        return followCount;
    }

    public final void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final long getTrackCount() {
        return trackCount;
    }

    public final void setTrackCount(long trackCount) {
        this.trackCount = trackCount;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Reads the same field as isLoaded, so setLoaded also changes what this returns.
     */
    public final boolean isAscending() {
        return loaded;
    }

    public final boolean isFollowed() {
        return followed;
    }

    public final void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
