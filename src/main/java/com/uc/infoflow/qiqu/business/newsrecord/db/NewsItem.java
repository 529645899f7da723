/*
 * List row for one read-news article, exposing title, source, icon and add time from its Article
 * through INormalListItem, plus the show type and an in-memory selection flag.
 */
package com.uc.infoflow.qiqu.business.newsrecord.db;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.view.INormalListItem;

public final class NewsItem implements INormalListItem {
    public Article article;
    public long addTime;
    private boolean selected;
    public int showType;

    public NewsItem(Article article) {
        this.article = article;
    }

    @Override
    public final long getItemAddTime() {
        // Integer division by 1000, so 1500 gives 1.
        return this.addTime / 1000L;
    }

    @Override
    public final String getItemTitle() {
        return this.article == null ? "" : this.article.getSecondaryInfo().title;
    }

    @Override
    public final String getItemSource() {
        return this.article == null ? "" : this.article.getInfo().sourceName;
    }

    @Override
    public final String getItemIconUrl() {
        // Empty string when there is no article or no first image.
        return this.article != null && Article.getFirstImage(this.article.getInfo()) != null ? Article.getFirstImage(this.article.getInfo()).url : "";
    }

    @Override
    public final boolean isBeRead() {
        return false;
    }

    @Override
    public final int getItemType() {
        return this.showType;
    }

    @Override
    public final boolean isSelected() {
        // Selection lives only in memory and is not stored in the table.
        return this.selected;
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
