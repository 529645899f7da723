/*
 * Groups an article's id, info, content, link, item lists and vote data. toInfo builds an
 * ArticleInfo from an Article only when its vote data qualifies.
 */
package com.uc.framework.html.article;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.VoteInfo;
import com.uc.framework.html.ArticleInfo;
import com.uc.infoflow.qiqu.business.qiqu.bean.QiquArticle;

import java.util.ArrayList;
import java.util.List;

public final class ArticleContext {
    public String articleId;
    public ArticleInfo info;
    public String content;
    public ArticleLink detail;
    public ArrayList items;
    public VoteInfo extra;
    public List relatedItems;

    /**
     * Returns null for a null article or null voteInfo, for itemType 2 or 4, or for a QiquArticle.
     * Otherwise type copies itemType, so itemType 3 gives type 3. getInfo must not return null.
     */
    public static ArticleInfo toInfo(Article article) {
        if (article == null || article.getInfo().voteInfo == null) {
            return null;
        }
        if (article.getInfo().voteInfo.itemType == 2 || article.getInfo().voteInfo.itemType == 4) {
            return null;
        }
        if (article instanceof QiquArticle) {
            return null;
        }
        ArticleInfo info = new ArticleInfo();
        info.article = article;
        info.type = article.getInfo().voteInfo.itemType;
        return info;
    }
}
