package com.uc.infoflow.qiqu.business.media.myvideo.record;

/**
 * One watched video: its page, article and title.
 */
public final class VideoRecord {
    public String pageUrl;
    public String articleId;
    public String mTitle;
}
