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

    /**
     * The implicit super call still creates videoInfo and playerState.
     */
    public VideoSourceExtra() {
    }
}
