/*
 * Feed card for a recommendation container that shows two single-line texts, the container's
 * recoDesc over its urlDesc. initViews builds a padded vertical layout holding both text views,
 * bind checks the article type, stores the article, fills the texts and sets the card's click
 * listener, and onThemeChanged colours the texts once they exist.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.article.WeMediaData;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

/**
 * Feed card pointing at the user's we-media subscriptions: the container's recommendation text
 * over its link text. A tap opens the card like a plain card click.
 */
public final class WeMediaSubscribeCard extends AbstractInfoFlowCard {
    /**
     * Assigned only in initViews; onThemeChanged checks this field to skip colouring while the
     * views are not built yet.
     */
    private TextView mTitleView;
    private TextView mLinkView;

    public WeMediaSubscribeCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ResTools.getDimenInt(R.dimen.infoflow_item_padding);
        int paddingTopBottom = ResTools.getDimenInt(R.dimen.infoflow_item_top_bottom_padding);
        layout.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
        mTitleView = new TextView(context);
        // The title uses the 14 size dimension and the link the 12 one; both keep to one line and
        // cut long text at the end with an ellipsis instead of wrapping.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_common_textsize_14));
        mTitleView.setMaxLines(1);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(mTitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLinkView = new TextView(context);
        mLinkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_common_textsize_12));
        mLinkView.setMaxLines(1);
        mLinkView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(mLinkView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void bind(int position, BaseChannelArticle article) {
        if (!(article instanceof RecoContainerCard)) {
            // Any other article type throws, and a null article is reported with -1 as its data
            // type.
            throw new RuntimeException("Invalid card data. DataType:" + (article == null ? -1 : article.getCardType()) + " CardType:" + CardTypes.WEMEDIA_SUBSCRIBE);
        }
        setArticle(article);
        // The cast expects the container's data to be a WeMediaData; any other data type throws a
        // ClassCastException here.
        WeMediaData data = (WeMediaData) ((RecoContainerCard) article).getData();
        mTitleView.setText(data.recoDesc);
        mLinkView.setText(data.urlDesc);
        // The listener is rebuilt on every bind so that it carries the article bound now, not one
        // from an earlier bind of this reused card.
        setOnClickListener(createClickListener(article));
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (mTitleView != null) {
            // Colours are only set here, never in bind, so the texts pick up the current theme
            // only when this runs.
            mTitleView.setTextColor(ResTools.getColor("default_grayblue"));
            mLinkView.setTextColor(ResTools.getColor("default_gray50"));
        }
    }

    @Override
    public final int getCardType() {
        return CardTypes.WEMEDIA_SUBSCRIBE;
    }

    @Override
    public final void unbind() {
    }
}
