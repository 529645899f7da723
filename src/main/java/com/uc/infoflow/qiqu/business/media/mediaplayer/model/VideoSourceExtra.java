/*
 * Extends VideoSource with creation time, titles, cover and file details, offline and download
 * state, source and VR markers, and the feed's item, channel and we-media fields. All of these are
 * public fields that callers set directly.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.model;

/**
 * 扩展数据集
 */
public final class VideoSourceExtra extends VideoSource {
    public long createTime;
    public String videoTitle;
    public String extraData;

    public String coverUrl;

    public String fileSize;

    public String format;

    public int bitrate;

    public boolean isOffline;

    public boolean isDownloaded;

    public String localPath;

    public String md5;

    public boolean isHd;

    public String sourceUrl;

    public String sourceHost;

    public boolean isVr;

    public String articleId;

    // What the feed tells of the item it hands to the player.
    public String videoId;
    public String shareUrl;
    public String type;
    public long channelId;
    public String channelTag;
    public int itemType;
    public String recoId;
    public String articleSource;
    public boolean isWeMedia;
    public boolean isFollowed;
    public String wmHeadUrl;
    public String wmId;
    public String wmName;
    public boolean autoPlayPreview;
    public boolean isAdVideo;
    public String weMediaArticleId;

    /**
     * This sets nothing itself; the VideoSource constructor still creates videoInfo and
     * playerState.
     */
    public VideoSourceExtra() {
    }
}
