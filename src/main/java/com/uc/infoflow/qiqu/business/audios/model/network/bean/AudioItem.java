/*
 * Base of the audio beans, holding an id, album id, position, created and updated timestamps as
 * text, a cover URL and a parent id. AudioBase.parseAlbum and AudioItem2.parseTrack both call
 * parseCommon first to fill the cover and timestamps. Implementing AudioNetConstDef lets every
 * subclass use the key names unqualified. Equality and hashing depend on the id alone.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean;

import com.uc.base.util.string.StringUtils;

import org.json.JSONObject;

/**
 * 音频数据基类
 */
public class AudioItem implements AudioNetConstDef {


    protected String id;
    protected String albumId;
    protected long pos;
    protected String updatedAt;
    protected String created_at;
    protected String coverUrl;
    /**
     * The list the item is stored under: its album, its channel, or 199999 for the subscriptions.
     */
    private String parentId;


    /**
     * A null jsonObj leaves track untouched. Otherwise all three fields are written, so an absent
     * key overwrites an earlier value with the optString default.
     */
    public static void parseCommon(AudioItem track, JSONObject jsonObj) {
        if (jsonObj != null) {
            track.setCoverUrl(jsonObj.optString(COVER_URL));
            track.setCreated_at(jsonObj.optString(CREATED_AT));
            track.setUpdatedAt(jsonObj.optString(UPDATED_AT));

        }
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final String getCreated_at() {
        return created_at;
    }

    public final void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public final String getUpdatedAt() {
        return updatedAt;
    }

    public final void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public final long getPos() {
        return pos;
    }

    public final void setPos(long pos) {
        this.pos = pos;
    }

    public final String getAlbumId() {
        return albumId;
    }

    public final void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public final String getParentId() {
        return parentId;
    }

    public final void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends on id alone and not on the subclass, so an AlbumBean and an AudioItem2
        // with the same id compare equal.
        if (obj instanceof AudioItem) {
            AudioItem item = (AudioItem) obj;
            return StringUtils.equals(id, item.getId());
        }
        return false;
    }

    /**
     * Consistent with equals: a null id hashes to 0. Because both depend on id, calling setId on
     * an item already held in a HashSet or used as a HashMap key makes lookups miss it.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
