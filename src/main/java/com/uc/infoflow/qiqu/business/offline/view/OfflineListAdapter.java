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

/**
 * Picks a card by image count: 3 or more gives a three-image card, 1 or 2 an image card, none a
 * text card.
 */
public final class OfflineListAdapter extends BaseAdapter
{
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
        int i;
        // A null list counts as empty.
        if(articles == null)
            i = 0;
        else
            i = articles.size();
        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        Object item;
        // Positions at or past the end return null instead of throwing.
        if(articles != null && articles.size() > i)
            item = (INormalListItem)articles.get(i);
        else
            item = null;
        return item;
    }

    @Override
    public final long getItemId(int i)
    {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final int getItemViewType(int i)
    {
        int type = CardTypes.TYPE_TEXT;
        // Must agree with getView's type choice, because recycled views are reused only for rows
        // of the same type. Example: 2 images give TYPE_IMAGE.
        if(((OfflineArticle)getItem(i)).links.size() >= 3)
        {
            type = CardTypes.TYPE_THREE_IMAGE;
        } else
        {
            OfflineArticle offlinearticle1 = (OfflineArticle)getItem(i);
            if(offlinearticle1.links.size() > 0 || StringUtils.isNotEmpty(offlinearticle1.iconUrl))
                type = CardTypes.TYPE_IMAGE;
        }
        return type;
    }

    @Override
    public final int getViewTypeCount()
    {
        // The count covers every card type id, not just the three used here.
        return CardTypes.getIdCount();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        AbstractInfoFlowCard card;
        // A card is built only when there is no view to reuse. A reused view is cast to a card of
        // whatever type the list recycled for this row.
        if(view == null)
        {
            int j = getItemViewType(i);
            if(CardTypes.TYPE_IMAGE == j)
                card = new ArticleCard(mContext, true);
            else
            if(CardTypes.TYPE_THREE_IMAGE == j)
                card = new ThreeImageCard(mContext);
            else
            if(CardTypes.TYPE_TEXT == j)
                card = new TextCard(mContext);
            else
                card = null;
            card.onCardHidden();
        } else
        {
            card = (AbstractInfoFlowCard)view;
        }
        try
        {
            OfflineArticle offlinearticle = (OfflineArticle)getItem(i);
            Article article = new Article();
            // fall back to the icon when the article has no images
            if(offlinearticle.links.size() == 0 && StringUtils.isNotEmpty(offlinearticle.iconUrl))
            {
                ArticleLink articlelink = new ArticleLink();
                articlelink.url = offlinearticle.iconUrl;
                offlinearticle.links.add(articlelink);
            }
            article.setMediaList(offlinearticle.links);
            article.setGrabTime(offlinearticle.addTime);
            article.setTitle(offlinearticle.mTitle);
            article.setStyleEnabled(offlinearticle.isBeRead());
            article.setCmtCount(offlinearticle.commentCount);
            // Same thresholds as getItemViewType, checked after the icon fallback.
            int type = CardTypes.TYPE_TEXT;
            if(offlinearticle.links.size() >= 3)
            {
                type = CardTypes.TYPE_THREE_IMAGE;
            } else
            {
                if(offlinearticle.links.size() > 0)
                    type = CardTypes.TYPE_IMAGE;
            }
            article.cardType = type;
            card.bind(i, article);
        }
        catch(Exception exception)
        {
            // Bind failures are reported as fatal and logged under "e_card_bind". The card is
            // still returned.
            ExceptionHandler.processFatalException(exception);
            WaStatTracker.getInstance();
            WaStatTracker.reportException("e_card_bind", exception.toString(), null);
        }
        return card;
    }
}
