/*
 * Adapts a list of OfflineArticle entries to info-flow cards. The view type depends on images:
 * three or more links give a three-image card, one or two links or an icon URL give an image card,
 * and anything else gives a text card. getView creates the card for that type when no view can be
 * reused, converts the entry into an Article and binds it. A bind failure is reported and the card
 * is still returned. The list is set from outside through a package-visible field, and a null list
 * counts as empty.
 */
package com.uc.infoflow.qiqu.business.offline.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.view.INormalListItem;
import com.uc.infoflow.qiqu.business.offline.model.OfflineArticle;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.ArticleCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.TextCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.ThreeImageCard;

import java.util.ArrayList;

public final class OfflineListAdapter extends BaseAdapter
{
    /**
     * Set directly by OfflineWindow.showArticles, which passes its own list or null.
     */
    ArrayList articles;
    private Context mContext;

    public OfflineListAdapter(Context context)
    {
        articles = null;
        mContext = context;
    }

    @Override
    public final int getCount()
    {
        int count;
        if(articles == null)
            count = 0;
        else
            count = articles.size();
        return count;
    }

    @Override
    public final Object getItem(int position)
    {
        Object item;
        // Positions at or past the end give null instead of throwing; e.g. position 3 in a 3-entry
        // list returns null.
        if(articles != null && articles.size() > position)
            item = (INormalListItem)articles.get(position);
        else
            item = null;
        return item;
    }

    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final int getItemViewType(int position)
    {
        int type = CardTypes.TYPE_TEXT;
        // An icon URL alone counts as an image, so an entry with no links but an icon gets
        // TYPE_IMAGE, which matches the icon link that getView adds.
        if(((OfflineArticle)getItem(position)).links.size() >= 3)
        {
            type = CardTypes.TYPE_THREE_IMAGE;
        } else
        {
            OfflineArticle article = (OfflineArticle)getItem(position);
            if(article.links.size() > 0 || StringUtils.isNotEmpty(article.iconUrl))
                type = CardTypes.TYPE_IMAGE;
        }
        return type;
    }

    @Override
    public final int getViewTypeCount()
    {
        // Android requires every value from getItemViewType to be below this count; it comes from
        // CardTypes.
        return CardTypes.getIdCount();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        AbstractInfoFlowCard card;
        if(convertView == null)
        {
            int viewType = getItemViewType(position);
            if(CardTypes.TYPE_IMAGE == viewType)
                card = new ArticleCard(mContext, true);
            else
            if(CardTypes.TYPE_THREE_IMAGE == viewType)
                card = new ThreeImageCard(mContext);
            else
            if(CardTypes.TYPE_TEXT == viewType)
                card = new TextCard(mContext);
            else
                card = null;
            card.onCardHidden();
        } else
        {
            // A reused view is cast straight to a card, which relies on the list handing back only
            // views of the same type.
            card = (AbstractInfoFlowCard)convertView;
        }
        try
        {
            OfflineArticle offlineArticle = (OfflineArticle)getItem(position);
            Article article = new Article();
            // fall back to the icon when the article has no images
            if(offlineArticle.links.size() == 0 && StringUtils.isNotEmpty(offlineArticle.iconUrl))
            {
                ArticleLink link = new ArticleLink();
                link.url = offlineArticle.iconUrl;
                // The link is added to the entry's own list, so it stays there for later calls,
                // and getItemViewType then sees one link.
                offlineArticle.links.add(link);
            }
            article.setMediaList(offlineArticle.links);
            article.setGrabTime(offlineArticle.addTime);
            article.setTitle(offlineArticle.mTitle);
            article.setStyleEnabled(offlineArticle.isBeRead());
            article.setCmtCount(offlineArticle.commentCount);
            int type = CardTypes.TYPE_TEXT;
            // The type is worked out again after the icon link is added, so it equals the view
            // type; e.g. no links plus an icon gives one link and TYPE_IMAGE.
            if(offlineArticle.links.size() >= 3)
            {
                type = CardTypes.TYPE_THREE_IMAGE;
            } else
            {
                if(offlineArticle.links.size() > 0)
                    type = CardTypes.TYPE_IMAGE;
            }
            article.cardType = type;
            card.bind(position, article);
        }
        catch(Exception e)
        {
            // A bind error is reported both as a fatal exception and as an e_card_bind stat, and
            // the card is returned anyway.
            ExceptionHandler.processFatalException(e);
            WaStatTracker.getInstance();
            WaStatTracker.reportException("e_card_bind", e.toString(), null);
        }
        return card;
    }
}
