/*
 * Info-flow card for `OLYMPIC_SCROLL_CARD` articles: a one-line title above an
 * `OlympicItemScrollView` of link items. `initViews` creates both views, and `bind` and
 * `onThemeChanged` dereference them, so it must have run first. `bind` checks the card type, hands
 * the article to the scroller and shows the title only when it is non-empty.
 * `determineTouchEventPriority` claims touches that fall on the scroller area while scrolling is
 * enabled. Item clicks reach this card, because it is passed to the scroller as its observer.
 */
package com.uc.infoflow.qiqu.channel.widget.olympic;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class OlympicCard extends AbstractInfoFlowCard
    implements TabPager.ScrollableChildView {

    private OlympicItemScrollView scrollView;
    private TextView titleView;

    public OlympicCard(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        titleView.setTextColor(ResTools.getColor("default_grayblue"));

        OlympicItemScrollView olmpicScrollView = this.scrollView;
        int childCount = olmpicScrollView.container.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = olmpicScrollView.container.getChildAt(index);
            if ((child instanceof OlympicItemScrollView.OlympicItemView))
                ((OlympicItemScrollView.OlympicItemView)child).onThemeChange();
            
            else {
                child.setBackgroundColor(ResTools.getColor("default_gray50"));
            }
        }

        // With n items the container holds 2n-1 children, so the start index is n-1. For example,
        // 3 items give 5 children and a start of 2, which covers the last shown item and any
        // pooled item views no longer attached, so they carry current colours when reused.
        int size = olmpicScrollView.itemViews.size();
        for (int index = childCount / 2; index < size; index++) {
            ((OlympicItemScrollView.OlympicItemView)olmpicScrollView.itemViews.get(index)).onThemeChange();
        }
    }

    @Override
    public final void initViews(Context context) {
        // `padding` (dimen_14) is both the layout's top and bottom padding and the title's left
        // and right padding; `padding2` separates the title from the scroller.
        final int padding;
        
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        padding = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_14);
        contentLayout.setPadding(0, padding, 0, padding);
        addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        titleView = new TextView(context);
        
        final int padding2 = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_16);
        titleView.setPadding(padding, 0, padding, padding2);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Unit 0 means pixels, so the label dimension is applied unscaled.
        titleView.setTextSize(0,
                ResTools.getDimenFloat(R.dimen.infoflow_item_label_size));
        
        contentLayout.addView(
                titleView,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                        
        // The card passes itself as the observer, so item clicks end up in its `handleAction`.
        scrollView = new OlympicItemScrollView(context, this);
        contentLayout.addView(
                scrollView,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        // A colour of 0 leaves the card transparent.
        setBackgroundColor(0);
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {
        boolean valid;
        if ((data == null) || (data.getCardType() != CardTypes.OLYMPIC_SCROLL_CARD))
            valid = false;
        else
            valid = true;
        
        if (!valid) {
            throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) +
                        " CardType:" + CardTypes.OLYMPIC_SCROLL_CARD);
        }
        Article olympicArticle = (Article)data;
        scrollView.setArticle(olympicArticle);

        titleView.setText(olympicArticle.getSecondaryInfo().title);

        // 8 and 0 are `View.GONE` and `View.VISIBLE`; an empty or null title removes the header
        // row from layout.
        titleView.setVisibility(TextUtils.isEmpty(olympicArticle.getSecondaryInfo().title) ? 8 : 0);
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final boolean isCardVisible() {
        return false;
    }

    @Override
    public final int getCardType() {
        return CardTypes.OLYMPIC_SCROLL_CARD;
    }

    @Override
    public final boolean determineTouchEventPriority(
               MotionEvent motionEvent) {
        int[] location = new int[2];
        getLocationOnScreen(location);

        int offsetX = location[0];
        int offsetY = location[1];
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();

        return (rawX > offsetX) &&
               (rawX < (offsetX + getWidth())) && 
               (rawY > (offsetY + titleView.getHeight())) &&
               (rawY < (offsetY + getHeight())) &&
               !scrollView.disabled;
    }

    @Override
    public final int getTabIndex() {
        return 0;
    }
}
