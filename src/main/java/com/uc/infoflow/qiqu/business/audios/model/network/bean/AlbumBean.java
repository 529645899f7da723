/*
 * Album record built on AudioBase, adding the latest track's id, time, cover and title, a parent
 * id and cover, flags such as subscribed, whole, checked and recommended, and page links. copyFrom
 * pulls parsed album fields in from an AudioBase, toAlbum and toAudioBase build a fresh AudioBase
 * out of this one, and the copy constructor clones a partial set of fields.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean;

/**
 * 专辑实体类
 */
public final class AlbumBean extends AudioBase {
    public String lastUpTrackId;
    public String lastUpTrackAt;                                        // 上次更新时间
    public String lastUpTrackCover;                                     // 上次更新的封面
    public String lastUpTrackTitle;                                     // 上次更新的音频名字
    public int lastPercent;
    public long lastFollowTime;
    public String parentCoverUrl;                                       // 父集封面 url
    public boolean subscribed;                                          // 是否已经订阅
    /**
     * This public field is separate from the private parentId in AudioItem, so getParentId and
     * setParentId on an AlbumBean read and write that other field, not this one.
     */
    public String parentId;                                             // 父集 id
    public boolean whole;                                               // 是否为整集类型
    public String ackFeedback;
    public boolean followAlbum;
    public boolean checked;
    public boolean recommended;                                         // 是否为推荐的专辑
    public String umsId;                                                // 上次更新音频的 ums id
    public String pageUrl;
    public String originPageUrl;                                             // 推荐列表中是否勾选

    public AlbumBean() { }

    /**
     * 复制部分字段
     */
    public AlbumBean(AlbumBean other) {
        // Fields not listed here keep their defaults, including title, intro, albumId, category,
        // tags, the boolean flags and page URLs. A null other throws NullPointerException on the
        // first read.
        this.lastFollowTime = other.lastFollowTime;
        this.parentId = other.parentId;
        this.parentCoverUrl = other.parentCoverUrl;
        this.lastUpTrackId = other.lastUpTrackId;
        // 继承自 AudioBase
        this.id = other.getId();
        this.coverUrl = other.getCoverUrl();
        this.playCount = other.getPlayCount();
        this.trackCount = other.getTrackCount();
        // 其他
        this.lastUpTrackTitle = other.lastUpTrackTitle;
        this.lastUpTrackCover = other.lastUpTrackCover;
        this.lastUpTrackAt = other.lastUpTrackAt;
    }

    /**
     * A null base leaves this object unchanged. albumId, followed, loaded, brandName, brandIcon,
     * both timestamps and every AlbumBean-only field are left as they were.
     */
    public final void copyFrom(AudioBase base) {
        if (base != null) {
            this.id = base.id;
            this.albumCategory = base.albumCategory;
            this.albumTags = base.albumTags;
            this.title = base.title;
            this.intro = base.intro;
            this.coverUrl = base.coverUrl;
            this.playCount = base.playCount;
            this.followCount = base.followCount;
            this.finished = base.finished;
            this.pos = base.pos;
            this.trackCount = base.trackCount;
        }
    }

    public final AudioBase toAudioBase() {
        return toAlbum();
    }

    /**
     * Unlike copyFrom this carries albumId, so after copyFrom(b) the result still holds this
     * object's earlier albumId, not b's. followed, loaded, the brand fields and both timestamps
     * stay at defaults in the new object.
     */
    public final AudioBase toAlbum() {
        AudioBase album = new AudioBase();
        album.id = this.id;
        album.albumId = this.albumId;
        album.albumCategory = this.albumCategory;
        album.albumTags = this.albumTags;
        album.title = this.title;
        album.intro = this.intro;
        album.playCount = this.playCount;
        album.followCount = this.followCount;
        album.finished = this.finished;
        album.pos = this.pos;
        album.coverUrl = this.coverUrl;
        album.trackCount = this.trackCount;

        return album;
    }
}
