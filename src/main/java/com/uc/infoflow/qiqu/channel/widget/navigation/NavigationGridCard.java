/*
 * Info-flow card that shows a row of text navigation tags. initViews builds one NavigationTagList
 * capped at three entries and padded on both sides. bind then feeds that list the hyperlinks of an
 * Article whose card type is NAVIGATION_TAG. initViews must run before bind, because bind treats a
 * missing list like bad data and throws. Theme changes are passed down to the list.
 */
package com.uc.infoflow.qiqu.channel.widget.navigation;

import android.content.Context;
import android.graphics.Color;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

import java.util.List;

public final class NavigationGridCard extends AbstractInfoFlowCard {
    private NavigationTagList gridView;

    public NavigationGridCard(Context context) {
        super(context);
    }

    @Override
    public final int getCardType() {
        return CardTypes.NAVIGATION_TAG;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (gridView != null) {
            gridView.onThemeChanged();
        }
    }

    @Override
    public final void initViews(Context context) {
        gridView = new NavigationTagList(context, this);
        // Caps the tag row at three entries. The write is skipped when the value already matches.
        if (3 != gridView.maxCount) {
            gridView.maxCount = 3;
        }
        int horizontalPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        gridView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setBackgroundColor(Color.TRANSPARENT);
        cardVisible = false;
    }

    @Override
    public final void bind(int position, BaseChannelArticle baseArticle) {
        // Starts as invalid and is cleared only when the list exists, the data is non-null, is an
        // Article and reports NAVIGATION_TAG. Every other case ends in the exception below.
        boolean invalid = true;
        if (gridView != null) {
            if (baseArticle != null) {
                if ((baseArticle instanceof Article) && CardTypes.NAVIGATION_TAG == baseArticle.getCardType()) {
                    invalid = false;
                }
            }
        }

        if (invalid) {
            // The message carries the data's card type, or "null" when there is no data, next to
            // the type this card expects.
            throw new RuntimeException("Invalid card data or article widget is null. DataType:" + (baseArticle != null ? String.valueOf(baseArticle.getCardType()) : "null") + " CardType:" + CardTypes.NAVIGATION_TAG);
        } else {
            Article article = (Article) baseArticle;
            List<LinkCard> secondaryCards = article.getSecondaryInfo().hyperlinks;
            // Hands the article's secondary-info hyperlinks to the list unchanged on each bind.
            gridView.setItems(secondaryCards);
        }
    }

    @Override
    public final void unbind() {

    }
}
