/*
 * Adapter that shows a list of PostItem objects as humorous info-flow cards. The card type comes
 * from the image URL: a width and height embedded in it select an image or GIF card, otherwise a
 * text-style card, and getView creates the matching card class for new rows. Each call to getView
 * builds a fresh QiquArticle from the PostItem, filling in media size, counters, share and page
 * URLs, account name and avatar, and review status, then binds it to the card. setItems replaces
 * the list and refreshes the view.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.application.infoflow.model.bean.channelarticles.ArticleStats;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.qiqu.network.PostItem;
import com.uc.infoflow.qiqu.business.qiqu.bean.QiquArticle;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousItemView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousOtherView;

import java.util.ArrayList;

public final class QiquListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList items;
    private IUiObserver observer;
    /**
     * Account whose nickname and avatar are shown as the editor on every card; getView fetches it
     * again while it is missing or either field is empty.
     */
    private AccountInfo accountInfo;

    public QiquListAdapter(Context paramContext, IUiObserver paramIUiObserver) {
        this.mContext = paramContext;
        this.observer = paramIUiObserver;
        this.accountInfo = AccountManager2.getInstance().getAccount(false);
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int paramInt) {
        // Returns null for a position past the end of the list or when no list is set.
        return (this.items != null) && (this.items.size() > paramInt) ? (PostItem) this.items.get(paramInt) : null;
    }

    @Override
    public final int getItemViewType(int paramInt) {
        return getTypeForUrl(((PostItem) getItem(paramInt)).imgUrl);
    }

    // The image url carries width and height as its third- and second-last "x"-separated parts.
    private static int getTypeForUrl(String imgUrl) {
        // Example: a URL that splits on "x" into "pic_", "640", "480", ".jpg" gives width 640 and
        // height 480, so the result is IMAGE, or GIF if ".gif" appears anywhere in the URL. With
        // three parts or fewer, or a zero size, the result stays DEFAULT.
        int width = 0;
        int cardType = CardTypes.DEFAULT;
        if (StringUtils.isNotEmpty(imgUrl)) {
            String[] ss = imgUrl.split("x");
            int height;
            if (ss.length > 3) {
                height = StringUtils.parseInt(ss[ss.length - 2]);
                width = StringUtils.parseInt(ss[ss.length - 3]);
            } else {
                height = 0;
            }
            if ((height != 0) && (width != 0)) {
                if (imgUrl.contains(".gif")) {
                    cardType = CardTypes.GIF;
                } else {
                    cardType = CardTypes.IMAGE;
                }
            }
        }
        return cardType;
    }

    @Override
    public final int getViewTypeCount() {
        // Uses the number of card type ids as the view-type count; ListView keeps recycled views
        // separate per type.
        return CardTypes.getIdCount();
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AbstractInfoFlowCard card;
        // ListView hands back a view recycled from the same view type, so it is already the right
        // card class and keeps its observer.
        if (view == null) {
            int viewType = getItemViewType(position);
            if (CardTypes.IMAGE == viewType) {
                card = new HumorousCardView(mContext);
            } else {
                if (CardTypes.GIF == viewType) {
                    card = new HumorousItemView(mContext);
                } else {
                    card = new HumorousOtherView(mContext);
                }
            }
            card.onCardHidden();
            card.setObserver(observer);
        } else {
            card = (AbstractInfoFlowCard) view;
        }
        try {
            PostItem item = (PostItem) getItem(position);
            QiquArticle article = new QiquArticle();
            if (StringUtils.isNotEmpty(item.imgUrl)) {
                ArticleLink articleLink = new ArticleLink();
                articleLink.url = item.imgUrl;
                String[] sizeParts = item.imgUrl.split("x");
                // Media size is read with the same rule as getTypeForUrl; the link is attached
                // only when the URL has more than three "x" parts.
                if (sizeParts.length > 3) {
                    int mHeight = StringUtils.parseInt(sizeParts[sizeParts.length - 2]);
                    int mWidth = StringUtils.parseInt(sizeParts[sizeParts.length - 3]);
                    articleLink.height = mHeight;
                    articleLink.width = mWidth;
                    ArrayList mediaList = new ArrayList();
                    mediaList.add(articleLink);
                    article.setMediaList(mediaList);
                }
            }
            article.cardType = getTypeForUrl(item.imgUrl);
            ArticleStats stats = new ArticleStats();
            if (item.counters != null) {
                stats.firstCount = StringUtils.parseInt(item.counters.firstCount);
                stats.secondCount = StringUtils.parseInt(item.counters.secondCount);
            }
            if (item.media != null) {
                article.setShareUrl(item.media.shareUrl);
            }
            // 10070 is the fallback passed to the config lookup for the channel id.
            article.id = ConfigHelper.getLongWithDefault("qiqu_channel_id", 10070L);
            article.getInfo().stats = stats;
            article.setPosition((int) StringUtils.parseLong(item.pos));
            article.setTitle(item.title);
            article.getInfo().content = item.content;
            article.setSummary(item.content);
            if (StringUtils.isNotEmpty(item.xssId)) {
                article.setId(item.xssId);
            }
            // The cached account is fetched again when it is missing or lacks a nickname or
            // avatar, so values that become available later reach cards bound afterwards.
            if (null == accountInfo || (StringUtils.isEmpty(accountInfo.nickname)) || StringUtils.isEmpty(accountInfo.avatarUrl)) {
                accountInfo = AccountManager2.getInstance().getAccount(false);
            }
            if (null != accountInfo) {
                article.getSecondaryInfo().editorNickname = accountInfo.nickname;
                article.getSecondaryInfo().editorIcon = accountInfo.avatarUrl;
            }
            String status = item.checkStatus;
            // An approved post without an xssId is shown as pending; any other status passes
            // through unchanged.
            if ("approved".equalsIgnoreCase(status)) {
                if (StringUtils.isEmpty(item.xssId)) {
                    status = "pending";
                }
            }
            article.status = status;
            article.category = item.checkMsg;
            // Called after the media share URL above, so indexUrl is the value passed last.
            article.setShareUrl(item.indexUrl);
            article.setUrl(item.indexUrl);
            article.setOriginalUrl(item.indexUrl);
            article.setCmtCount(StringUtils.parseInt(item.commentTotal));
            card.bind(position, article);
            card.setArticle(article);
        } catch (Exception e) {
            // On any failure the card is still returned, holding whatever it showed before.
            ExceptionHandler.processFatalException(e);
        }
        return card;
    }

    public final void setItems(ArrayList arrayList) {
        // Keeps the caller's list itself, not a copy, so later changes to it show after the next
        // notifyDataSetChanged.
        this.items = arrayList;
        notifyDataSetChanged();
    }
}
