/*
 * Info-flow card for icon navigation. initViews adds one full-width NavigationIconItem, and bind
 * hands it the hyperlinks of an Article whose card type is NAVIGATION_ICON. Unlike the tag card,
 * it sets no entry cap or padding here. Theme changes are forwarded to the list, and unbind does
 * nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.navigation;

import android.content.Context;
import android.graphics.Color;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

import java.util.List;

public final class NavigationListCard extends AbstractInfoFlowCard {
    private NavigationIconItem listView;

    public NavigationListCard(Context context) {
        super(context);
    }

    @Override
    public final int getCardType() {
        return CardTypes.NAVIGATION_ICON;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (listView != null) {
            listView.onThemeChanged();
        }
    }

    @Override
    public final void initViews(Context context) {
        listView = new NavigationIconItem(context, this);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setBackgroundColor(Color.TRANSPARENT);
        cardVisible = false;
    }

    @Override
    public final void bind(int position, BaseChannelArticle baseArticle) {
        // Stays true when the list is missing because initViews has not run, when the data is null
        // or not an Article, or when its card type is not NAVIGATION_ICON. In each of these cases
        // bind throws.
        boolean invalid = true;
        if (listView != null) {
            if (baseArticle != null) {
                if ((baseArticle instanceof Article) && CardTypes.NAVIGATION_ICON == baseArticle.getCardType()) {
                    invalid = false;
                }
            }
        }

        if (invalid) {
            throw new RuntimeException("Invalid card data or article widget is null. DataType:" + (baseArticle == null ? "null" : String.valueOf(baseArticle.getCardType())) + " CardType:" + CardTypes.NAVIGATION_ICON);
        } else {
            Article article = (Article) baseArticle;
            List<LinkCard> secondaryCards = article.getSecondaryInfo().hyperlinks;
            // Passes the article's secondary-info hyperlinks straight to the icon list on every
            // bind.
            listView.setItems(secondaryCards);
        }
    }

    @Override
    public final void unbind() {

    }
}
