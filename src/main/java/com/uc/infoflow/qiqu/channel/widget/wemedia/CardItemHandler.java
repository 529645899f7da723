package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.article.AdData;
import com.uc.application.infoflow.model.bean.channelarticles.AuthorArticle;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

/**
 * Feed card for one we-media author: an attention row with the author's name and either the
 * followed label or a delete icon. A tap on the delete icon sends the card's delete action (101,
 * with its article, card and place, as the other cards' delete icons do), any other tap opens the
 * card like a plain card click (22).
 */
public final class CardItemHandler extends AbstractInfoFlowCard {
    private AttentionItemView mItemView;

    public CardItemHandler(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        mItemView = new AttentionItemView(context);
        CardClickListener listener = new CardClickListener(this);
        mItemView.clickListener = listener;
        mItemView.setOnClickListener(listener);
        int padding = ResTools.getDimenInt(R.dimen.infoflow_item_padding);
        int paddingTopBottom = ResTools.getDimenInt(R.dimen.infoflow_item_top_bottom_padding);
        mItemView.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
        addView(mItemView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void bind(int position, BaseChannelArticle article) {
        if (!(article instanceof AuthorArticle)) {
            throw new RuntimeException("Invalid card data. DataType:" + (article == null ? -1 : article.getCardType()) + " CardType:" + CardTypes.WEMEDIA_ITEM);
        }
        setArticle(article);
        AdData author = ((AuthorArticle) article).getAuthor();
        mItemView.bind(author.name, author.followed);
    }

    /**
     * Called by the row's click listener with the tapped view.
     */
    final void handleClick(View view) {
        if (view == mItemView.getDeleteButton()) {
            createClickListener(article).onClick(view);
        } else {
            handleAction(22, null, null);
        }
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (mItemView != null) {
            mItemView.onThemeChanged();
        }
    }

    @Override
    public final int getCardType() {
        return CardTypes.WEMEDIA_ITEM;
    }

    @Override
    public final void unbind() {
    }
}
