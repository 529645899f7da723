/*
 * Holds the settings for starting playback of one article: page url, title, type, list position,
 * source and album ids, and playback flags. Factory builds instances for two kinds of callers: one
 * passes a page url, title and source id, the other passes a type.
 */
package com.uc.infoflow.qiqu.business.media;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

public final class VideoParams {

    protected BaseChannelArticle article;

    protected String pageUrl;
    protected String title;
    protected int type;

    protected int position;
    protected boolean isMuted;
    protected boolean autoPlay;
    protected boolean isFirst;
    protected boolean isRecommend;
    protected boolean isFromCache;

    protected String sourceId;
    protected String albumId;
    protected String albumTitle;

    public VideoParams() {
        this.isMuted = false;
        // Other booleans keep Java's default of false. pageUrl, title and sourceId stay null
        // unless the first factory method sets them, and type stays 0 unless the second one does.
        this.autoPlay = true;
        this.albumId = "";
        this.albumTitle = "";
    }

    public static final class Factory {

        public static VideoParams create(BaseChannelArticle article, String sourceId, String pageUrl, String title, int position) {

            VideoParams params = new VideoParams();
            params.article = article;
            params.sourceId = sourceId;
            params.pageUrl = pageUrl;
            params.title = title;
            params.position = position;
            return params;
        }

        public static VideoParams create(Article article, int type, int position) {

            VideoParams params = new VideoParams();
            params.article = article;
            params.type = type;
            params.position = position;
            return params;
        }
    }
}
