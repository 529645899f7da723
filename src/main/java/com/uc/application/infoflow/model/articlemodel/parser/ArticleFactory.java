/*
 * Creates an empty card bean for a numeric card style, so a parser can pick the concrete type
 * before filling it. Styles 1 to 12 each map to one BaseChannelArticle subclass; every other value
 * yields null, which callers get back instead of an object.
 */
package com.uc.application.infoflow.model.articlemodel.parser;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.AuthorArticle;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.application.infoflow.model.bean.channelarticles.EnterCard;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard;
import com.uc.application.infoflow.model.bean.channelarticles.RankListArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SportLivesCard;
import com.uc.application.infoflow.model.bean.channelarticles.StockArticle;
import com.uc.application.infoflow.model.bean.channelarticles.AdArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.bean.channelarticles.TopicVoteCard;

/**
 * 条目的工厂方法
 */
public final class ArticleFactory
{
    /**
     * Returns a new, unfilled instance on each call; nothing is cached or shared between calls.
     * For example cardStyle 7 gives a RecoContainerCard.RecoDescCard and cardStyle 8 a
     * RecoContainerCard.UrlCard, both nested types of the same container class.
     */
    public static BaseChannelArticle createArticle(int cardStyle)
    {
        BaseChannelArticle article = null;
        // There is no default branch, so 0, negative values or anything above 12 fall through with
        // article still null.
        switch (cardStyle)
        {
            case 1:
                article = new Article();//普通文章推荐卡片
                break;
            case 2:
                article = new SportLivesCard();//体育赛事速报卡片
                break;
            case 3:
                article = new TopicVoteCard();//观点卡片
                break;
            case 4:
                article = new StockArticle();//证券条目卡片
                break;
            case 5:
                article = new TaggedImagesCard();//图片卡片
                break;
            case 6:
                article = new EnterCard();//概要推荐-入口卡片
                break;
            case 7:
                article = new RecoContainerCard.RecoDescCard();//推荐理由描述卡片
                break;
            case 8:
                article = new RecoContainerCard.UrlCard();//url卡片
                break;
            case 9:
                article = new AdArticle();//广告卡
                break;
            case 10:
                article = new ConstellationArticle();//星座卡片
                break;
            case 11:
                article = new AuthorArticle();//自媒体卡片
                break;
            case 12:
                article = new RankListArticle();//排行榜精选
                break;
        }
        return article;
    }
}
