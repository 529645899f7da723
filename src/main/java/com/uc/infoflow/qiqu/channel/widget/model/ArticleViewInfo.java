/*
 * Copies the fields a card shows from an Article, including its read flag and comment count.
 */
package com.uc.infoflow.qiqu.channel.widget.model;

import com.uc.application.infoflow.model.bean.channelarticles.Article;

public final class ArticleViewInfo {
    public String label;
    public String categoryName;
    public long time;
    public String authorName;
    public boolean read;
    public String sourceName;
    public boolean hot;
    public String tagText;
    public int color;
    public int commentCount;

    /**
     * hot is taken from the article's visible flag, and label and color come from the op mark in
     * the secondary info.
     */
    public static ArticleViewInfo fromArticle(Article article) {
        ArticleViewInfo viewInfo = new ArticleViewInfo();
        viewInfo.read = article.isRead();
        viewInfo.label = article.getSecondaryInfo().opMark;
        viewInfo.categoryName = article.getSecondaryInfo().category;
        viewInfo.time = article.getGrabTime();
        viewInfo.authorName = article.getInfo().wmName;
        viewInfo.sourceName = article.getSecondaryInfo().sourceName;
        viewInfo.color = article.getSecondaryInfo().opMarkColor;
        viewInfo.hot = article.visible;
        viewInfo.commentCount = article.getInfo().commentCount;
        return viewInfo;
    }
}
