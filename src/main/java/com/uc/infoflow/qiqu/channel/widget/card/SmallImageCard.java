/*
 * Shows one small-image card as a horizontal row: a title bar that takes the spare width, then a
 * fixed-size image. bind accepts only SMALL_IMAGE_CARD articles. It loads the image from the
 * article's subtitle and fills the title bar, passing linkUrl and imageUrl through
 * ArticleViewInfo's tagText and authorName. onThemeChanged reloads the same image and restyles the
 * title bar, so initViews must have run first.
 */
package com.uc.infoflow.qiqu.channel.widget.card;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.CardArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.TitleAndBottomBar;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

public final class SmallImageCard extends AbstractInfoFlowCard {
    private LinearLayout container;
    private ImageView imageView;
    /**
     * Kept so onThemeChanged can fetch the drawable again; empty means no image.
     */
    private String imageUrl;
    private TitleAndBottomBar titleBar;

    public SmallImageCard(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // Fetches the drawable again for the stored url; an empty url clears the image instead.
        if (StringUtils.isEmpty(this.imageUrl)) {
            this.imageView.setImageDrawable(null);
        } else {
            this.imageView.setImageDrawable(ResTools.getDrawableSmart(this.imageUrl));
        }
        this.titleBar.onThemeChanged();
    }

    @Override
    public final void initViews(Context context) {
        int padding = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);
        int titleMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
        int margin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        this.imageView = new ImageView(context);
        int imageWidth;
        int imageHeight;
        // Low-resolution screens use the smaller, density-specific image size.
        if (InfoFlowUtils.isLowResolutionScreen()) {
            imageWidth = (int) ResTools.getDimen(R.dimen.infoflow_item_smalldensity_small_image_width);
            imageHeight = (int) ResTools.getDimen(R.dimen.infoflow_item_smalldensity_small_image_height);
        } else {
            imageWidth = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_width);
            imageHeight = (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        }
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_image_and_title_margin);
        imageParams.topMargin = margin;
        imageParams.bottomMargin = margin;
        this.titleBar = new CardTitleBar(this, context);
        // Width -1 is MATCH_PARENT with weight 1.0, so the title bar fills whatever width the
        // fixed-size image leaves.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, (int) ResTools.getDimen(R.dimen.infoflow_item_general_card_height), 1.0f);
        titleParams.bottomMargin = titleMargin;
        titleParams.topMargin = titleMargin;
        this.container = new LinearLayout(context);
        // Orientation 0 is horizontal and gravity 16 is CENTER_VERTICAL, so the title and image
        // sit side by side, centred vertically.
        this.container.setOrientation(0);
        this.container.setGravity(16);
        // Bottom padding is twice the text margin; a 12 px margin gives 24 px.
        this.container.setPadding(padding, margin, margin, margin * 2);
        this.container.addView(this.titleBar, titleParams);
        this.container.addView(this.imageView, imageParams);
        addView(this.container);
        // Styles the image and title bar once, before any bind.
        onThemeChanged();
    }

    @Override
    public final void bind(int position, BaseChannelArticle baseChannelArticle) {
        // A null article, or any card type other than SMALL_IMAGE_CARD, throws; the message holds
        // both the received and the expected type. This check is what makes the cast below safe.
        if (baseChannelArticle == null || CardTypes.SMALL_IMAGE_CARD != baseChannelArticle.getCardType()) {
            throw new RuntimeException("Invalid card data. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.SMALL_IMAGE_CARD);
        }
        CardArticle cardArticle = (CardArticle) baseChannelArticle;
        // The article's subtitle, not its imageUrl, is used as this card's image url.
        this.imageUrl = cardArticle.subtitle;
        if (StringUtils.isEmpty(this.imageUrl)) {
            this.imageView.setImageDrawable(null);
        } else {
            this.imageView.setImageDrawable(ResTools.getDrawableSmart(this.imageUrl));
        }
        this.titleBar.setTitles(cardArticle.mTitle, null, false);
        TitleAndBottomBar titleAndBottomBar = this.titleBar;
        ArticleViewInfo articleViewInfo = new ArticleViewInfo();
        // linkUrl reaches the title bar as tagText, and the article's imageUrl as authorName.
        articleViewInfo.tagText = cardArticle.linkUrl;
        articleViewInfo.authorName = cardArticle.imageUrl;
        titleAndBottomBar.setItem(articleViewInfo);
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.SMALL_IMAGE_CARD;
    }
}
