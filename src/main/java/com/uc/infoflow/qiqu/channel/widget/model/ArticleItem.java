/*
 * Holds the fields of one article as read from ActionParams.
 */
package com.uc.infoflow.qiqu.channel.widget.model;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * 文章数据表示类
 */
public class ArticleItem {
    public BaseChannelArticle article;
    public int sourceType;
    public long channelId;

    public long timestamp;
    public String url;
    public String title;
    public int pos;

    /**
     * Returns null for null params; otherwise it builds the item through fillFromParams, which
     * subclasses override.
     */
    public static ArticleItem fromParams(ActionParams params) {
        if (params == null) return null;
        ArticleItem articleItem = new ArticleItem();
        articleItem.fillFromParams(params);
        return articleItem;
    }

    /**
     * A missing key gives -1 for the numbers and "" for the strings, and the article stays null. A
     * present value of the wrong type throws ClassCastException at its cast.
     */
    public void fillFromParams(ActionParams params) {
        this.article = (BaseChannelArticle) params.get(ParamKeys.ARTICLE);
        this.timestamp = ((Long) params.get(ParamKeys.TIMESTAMP, Long.valueOf(-1L))).longValue();
        this.sourceType = ((Integer) params.get(ParamKeys.SOURCE_TYPE, Integer.valueOf(-1))).intValue();
        this.url = (String) params.get(ParamKeys.URL, "");
        this.title = (String) params.get(ParamKeys.TITLE, "");
        this.pos = ((Integer) params.get(ParamKeys.POSITION, Integer.valueOf(-1))).intValue();
        this.channelId = ((Long) params.get(ParamKeys.CHANNEL_ID, Long.valueOf(-1L))).longValue();
    }
}
