package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;

/**
 * Card for a post that is neither an image nor a gif (the default type of the user's post list):
 * the post's text and its footer, with no image.
 */
public final class HumorousOtherView extends HumorousCard {
    public HumorousOtherView(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.footer.onThemeChange();
    }

    @Override
    public final void initViews(Context context) {
        this.footer = new HumorousCardView2(context, this);
        addView(this.footer);
    }

    @Override
    public final void bind(int position, BaseChannelArticle article) {
        if (article == null || CardTypes.DEFAULT != article.getCardType()) {
            throw new RuntimeException("Invalid card data. DataType:" + (article == null ? null : article.getCardType()) + " CardType:" + CardTypes.DEFAULT);
        }
        this.footer.bind((Article) article);
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.DEFAULT;
    }
}
