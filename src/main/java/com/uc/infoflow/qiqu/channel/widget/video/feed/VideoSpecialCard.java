/*
 * Feed card for a SpecialArticle. It wraps a VideoCardView that holds a title and a list of items.
 * bind checks the data, throws on a mismatch, sets the title, builds a fresh VideoListAdapter
 * filled with the article's items, and gives it to the card's list. Every touch passes through an
 * InterceptParentHorizontalScrollWrapper as well as normal dispatch. determineTouchEventPriority
 * claims touches in the view's visible rect stretched 25dp above and below.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.business.audios.albumwindow.InterceptParentHorizontalScrollWrapper;
import com.uc.infoflow.qiqu.channel.widget.generalcard.BaseDownloadCard;

import java.util.List;

public final class VideoSpecialCard extends BaseDownloadCard implements TabPager.ScrollableChildView {

    private VideoCardView specialView;

    /**
     * Built together with the card and consulted on every touch in dispatchTouchEvent.
     */
    private InterceptParentHorizontalScrollWrapper scrollWrapper = new InterceptParentHorizontalScrollWrapper(this);

    public VideoSpecialCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        specialView = new VideoCardView(context, this);
        addCardView(specialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void bind(int position, BaseChannelArticle article) {
        boolean valid = (article != null)
                && (article instanceof SpecialArticle)
                && (CardTypes.idConst63 == article.getCardType());

        // Wrong data is a hard failure: a missing article, a non-SpecialArticle, a wrong card type
        // or a missing view all throw here instead of leaving the card blank.
        if (!valid || specialView == null) {
            throw new RuntimeException("Invalid card data or special widget is null. DataType:" + (article == null ? "null" : String.valueOf(article.getCardType())) + " CardType:"
                    + CardTypes.idConst63);
        }

        super.bind(position, article);
        setBound(true);
        SpecialArticle data = (SpecialArticle) article;
        VideoCardView cardView = specialView;
        if (data != null) {
            cardView.titleView.setText(data.getSecondaryInfo().title);
            List items = data.getItems();
            // A new adapter is created on every bind. When the item list is null or empty, the
            // adapter stays empty and eoP is not notified.
            cardView.adapter = new VideoListAdapter(cardView.observer);
            VideoListAdapter adapter = cardView.adapter;
            if (items != null && items.size() != 0) {
                adapter.items = items;
                adapter.eoP.notifyChanged();
            }
            // The adapter is passed to cardList.a even when it holds no items.
            cardView.cardList.a(cardView.adapter);
        }
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.idConst63;
    }

    @Override
    public final int getTabIndex() {
        return 0;
    }

    @Override
    public final boolean determineTouchEventPriority(MotionEvent ev) {
        Rect desInterceptRect = new Rect();
        specialView.getGlobalVisibleRect(desInterceptRect);
        // Example: if the view is visible from y=400 to y=700 and 25dp is 75px, the rect covers
        // y=325 to y=775.
        desInterceptRect.set(desInterceptRect.left, desInterceptRect.top - ResTools.dpToPxI(25.0F), desInterceptRect.right, desInterceptRect.bottom + ResTools.dpToPxI(25.0F));
        return desInterceptRect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The non-short-circuit | makes sure both the wrapper and normal dispatch always see the
        // event. The result is true if either one consumed it.
        return scrollWrapper.dispatchTouchEvent(ev) | super.dispatchTouchEvent(ev);
    }
}
