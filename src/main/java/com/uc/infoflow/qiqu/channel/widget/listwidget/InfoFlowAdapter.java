/*
 * Adapts a channel's articles, read through a ChannelRefProxy picked in the constructor, into card
 * views for a list. getView reuses or creates a card by the article's card type and decides
 * divider visibility from the current and next article. It then marks the card shown or hidden
 * from its parent id and content state, and binds it. setChannelId, getRefChannelId and destroy
 * delegate to the proxy, and destroy also notifies observers.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.application.infoflow.model.bean.channelarticles.AdArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelLinkArticle;
import com.uc.application.infoflow.model.bean.channelarticles.DefaultArticle;
import com.uc.application.infoflow.model.bean.channelarticles.EnterCard;
import com.uc.application.infoflow.model.bean.channelarticles.TopicArticle;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard.RecoDescCard;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard.UrlCard;
import com.uc.application.infoflow.model.proxy.ChannelRefProxy;
import com.uc.application.infoflow.model.proxy.ScrollableItemSkipProxy;
import com.uc.application.infoflow.model.proxy.TaggedChannelRefProxy;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.card2.CardFactory;
import com.uc.infoflow.qiqu.channel.widget.video.feed.ChannelArticleProxy;

public class InfoFlowAdapter extends BaseAdapter {
    protected final IUiObserver observer;
    protected ChannelRefProxy refProxy;
    private int mFrom;

    /**
     * A channel id of -1 with a non-empty tag selects the tagged proxy, whatever from is.
     * Otherwise from values 2 and 66 pick their own proxies, and any other value gets the plain
     * one.
     */
    public InfoFlowAdapter(IUiObserver iuiobserver, long channelId, String channelTag, int from) {
        mFrom = from;
        observer = iuiobserver;
        if (channelId == -1L && !StringUtils.isEmpty(channelTag)) {
            refProxy = new TaggedChannelRefProxy(channelId, channelTag);
        } else if (mFrom == 2) {
            refProxy = new ScrollableItemSkipProxy(channelId);
        } else if (mFrom == 66) {
            refProxy = new ChannelArticleProxy(channelId);
        } else {
            refProxy = new ChannelRefProxy(channelId);
        }
    }

    public int getCount() {
        return refProxy.getCount();
    }

    public int getItemViewType(int position) {
        // Every position below getCount must yield an article, since getCardType is called on it
        // directly.
        BaseChannelArticle baseChannelArticle = (BaseChannelArticle) getItem(position);
        return baseChannelArticle.getCardType();
    }

    public int getViewTypeCount() {
        return CardTypes.getIdCount();
    }

    public Object getItem(int position) {
        return refProxy.getArticle(position);
    }

    public long getItemId(int pos) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parentView) {
        AbstractInfoFlowCard infoFlowCard;
        BaseChannelArticle nextArticle;
        BaseChannelArticle currentArticle;

        int cardType = getItemViewType(position);
        if (convertView == null) {
            infoFlowCard = (AbstractInfoFlowCard) CardFactory.createCard(cardType, AppContextHolder.getContext(), observer);
        } else {
            infoFlowCard = (AbstractInfoFlowCard) convertView;
        }
        currentArticle = (BaseChannelArticle) getItem(position);
        // Reads one past the current row; a null result counts as having no list-style neighbour.
        nextArticle = (BaseChannelArticle) getItem(position + 1);

        boolean nextAllowsDivider;
        boolean dimenFlg = false;

        // Only the first row gets false.
        infoFlowCard.onSelectionChanged(position != 0);
        if (nextArticle == null || !nextArticle.isListStyle()) {
            nextAllowsDivider = true;
        } else {
            nextAllowsDivider = false;
        }
        // A following DefaultArticle hides the divider when the current article is displayable.
        if (nextArticle instanceof DefaultArticle) {
            if (currentArticle != null && currentArticle.isDisplayable())
                dimenFlg = true;
            else
                dimenFlg = false;
        }
        if (dimenFlg) {
            nextAllowsDivider = false;
        }
        boolean currentAllowsDivider;
        // Rows without a parent id allow a divider, and so do the six listed types even with one;
        // other child articles do not. Example: a plain article with a parent id never shows a
        // divider, and a top-level article above a list-style one shows none either.
        if (currentArticle == null || StringUtils.isEmpty(currentArticle.getParentId())) {
            currentAllowsDivider = true;
        } else if ((currentArticle instanceof AdArticle) || (currentArticle instanceof UrlCard) || (currentArticle instanceof RecoDescCard) || (currentArticle instanceof EnterCard) || (currentArticle instanceof TopicArticle) || (currentArticle instanceof ChannelLinkArticle)) {
            currentAllowsDivider = true;
        } else {
            currentAllowsDivider = false;
        }

        infoFlowCard.setDividerVisible(currentAllowsDivider && nextAllowsDivider);

        // The flag is reused here to mean shown: true unless the article has a parent id or lacks
        // content. A null article counts as shown.
        dimenFlg = true;
        if (currentArticle != null) {
            boolean articleHasContentFlg = true;
            if (currentArticle instanceof ArticleBase) {
                ArticleBase articleBase = (ArticleBase) currentArticle;
                articleHasContentFlg = articleBase.getContentState().hasContent;
            }
            // Either of these two exact fetch times also counts as no content.
            if (currentArticle.getFetchTime() == 27882911L) {
                articleHasContentFlg = false;
            }
            if (currentArticle.getFetchTime() == 500L) {
                articleHasContentFlg = false;
            }

            if (!StringUtils.isEmpty(currentArticle.getParentId()) || !articleHasContentFlg) {
                dimenFlg = false;
            }
        }

        if (dimenFlg) {
            infoFlowCard.onCardShown();
        } else {
            infoFlowCard.onCardHidden();
        }

        // The article is set and mFrom copied before bind, so both are in place when bind runs;
        // the next article is passed after binding.
        infoFlowCard.setArticle(currentArticle);
        try {
            infoFlowCard.mFrom = mFrom;
            infoFlowCard.bind(position, currentArticle);
            infoFlowCard.onDataChanged2(nextArticle);
        } catch (Exception exception) {
            ExceptionHandler.processFatalException(exception);
            WaStatTracker.getInstance();
            WaStatTracker.reportException("e_card_bind", exception.toString(), null);
        }

        return infoFlowCard;
    }

    public void setChannelId(long channelId) {
        refProxy.setStrongRef(channelId);
    }

    public final long getRefChannelId() {
        return refProxy.getRefChannelId();
    }

    /**
     * Releases the proxy's hold and notifies observers so the list redraws from the released
     * proxy.
     */
    public final void destroy() {
        refProxy.release();
        notifyDataSetChanged();
    }
}
