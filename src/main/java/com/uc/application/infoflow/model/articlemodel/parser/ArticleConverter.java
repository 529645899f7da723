package com.uc.application.infoflow.model.articlemodel.parser;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.json.NewsItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 在频道条目与NewsItem之间相互转换
 */
public final class ArticleConverter
{
    /**
     * 将频道条目列表转换为NewsItem列表，应用交换卡片跳过，转换失败的item忽略
     */
    public static List toNewsDataList(long channelId, List articleList)
    {
        // Returns a new list, possibly shorter than the input; a null articleList throws.
        List newsDataList = new ArrayList();
        Iterator iterator = articleList.iterator();
        while (iterator.hasNext())
        {
            BaseChannelArticle channelArticle = (BaseChannelArticle) iterator.next();
            // Exchange app cards are dropped before conversion. A null entry is not caught here;
            // it fails inside createNewsData and is dropped there.
            if (channelArticle != null && (ARTICLE_ID_APPS_NEW_CARD.equals(channelArticle.getId()) || ARTICLE_ID_APPS_ACTIVE_CARD.equals(channelArticle.getId())))
            {
                continue;
            }
            NewsItem newsData = createNewsData(channelId, channelArticle);
            if (newsData == null)
            {
                continue;
            }
            newsDataList.add(newsData);
        }
        return newsDataList;
    }

    private static NewsItem createNewsData(long channelId, BaseChannelArticle channelArticle)
    {
        NewsItem newsData = null;
        try
        {
            newsData = new NewsItem();
            newsData.publishTime = channelId;
            channelArticle.serializeTo(newsData);
            // These strings are built only after serializeTo has run on the item.
            newsData.statJson = newsData.getStatObject().toString();
            newsData.extData = newsData.getExtObject().toString();
            newsData.bodyJson = newsData.getBodyObject().toString();
        }
        catch (Exception e)
        {
            newsData = null;
        }
        return newsData;
    }

    /**
     * 将NewsItem列表转换为频道条目列表，转换失败的item忽略
     */
    public static List toChannelArticles(List newsDataList, boolean isQuickly)
    {
        List channelArticleList = new ArrayList();
        // A null newsDataList throws; null entries fail in createChannelArticle and are skipped.
        Iterator iterator = newsDataList.iterator();
        while (iterator.hasNext())
        {
            NewsItem item = (NewsItem) iterator.next();
            BaseChannelArticle channelArticle = createChannelArticle(item, isQuickly);
            if (channelArticle != null)
            {
                channelArticleList.add(channelArticle);
            }
        }
        return channelArticleList;
    }

    /**
     * Returns null for an unknown cardStyle or a failed conversion; toChannelArticles skips nulls.
     */
    private static BaseChannelArticle createChannelArticle(NewsItem item, boolean isQuickly)
    {
        BaseChannelArticle channelArticle = null;
        try
        {
            channelArticle = ArticleFactory.createArticle(item.cardStyle);
            if (channelArticle != null)
            {
                if (isQuickly)
                {
                    channelArticle.convertQuicklyFrom(item);
                }
                else
                {
                    channelArticle.convertFrom(item);
                }
            }
        }
        catch (Exception e)
        {
            channelArticle = null;
        }
        return channelArticle;
    }

    private static final String ARTICLE_ID_APPS_NEW_CARD = "apps_exchange_new_card";
    private static final String ARTICLE_ID_APPS_ACTIVE_CARD = "apps_exchange_active_card";
}
