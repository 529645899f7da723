/*
 * Renders an article card with a title, an optional subhead, three image slots and a bottom bar,
 * on top of BaseDownloadCard. bind first lets the base class bind, then checks the data, fills
 * text and read-state color, hands view info and a delete listener to the bottom bar, and picks
 * image URLs by how many images the article has. The right image slot also receives the article,
 * and any extra widget gets padding. Show and hide hooks toggle the delete button.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

import java.util.List;

public final class ThreeImageCard extends BaseDownloadCard {
    private ImageCardBase imageContent;

    public ThreeImageCard(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (this.imageContent != null) {
            this.imageContent.onThemeChanged();
        }
    }

    @Override
    public final void initViews(Context context) {
        this.imageContent = new OwnerDeleteView(this, context);
        addCardView(this.imageContent, new ViewGroup.LayoutParams(-1, -2));
    }

    @Override
    public final void bind(int i, BaseChannelArticle baseChannelArticle) {
        // The base bind runs before validation, so the base class sees the data even when this
        // card then throws.
        super.bind(i, baseChannelArticle);
        // Null data, a missing content view, non-Article data or a card type other than
        // three-image all throw, with both types in the message.
        if (this.imageContent == null || baseChannelArticle == null || !(baseChannelArticle instanceof Article) || CardTypes.THREE_IMAGE_CARD != baseChannelArticle.getCardType()) {
            throw new RuntimeException("Invalid card data or image widget is null. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.THREE_IMAGE_CARD);
        }
        Article article = (Article) baseChannelArticle;
        ImageCardBase imageCardBase = this.imageContent;
        String str = article.getSecondaryInfo().title;
        String str2 = article.getSecondaryInfo().subhead;
        boolean isRead = article.isRead();
        imageCardBase.titleView.setText(str);
        imageCardBase.highlighted = isRead;
        imageCardBase.titleView.setTextColor(ResTools.getColor(imageCardBase.highlighted ? "default_gray75" : "default_grayblue"));
        // An empty subhead hides the subtitle; otherwise it is shown with the text.
        if (StringUtils.isEmpty(str2)) {
            imageCardBase.subtitleView.setVisibility(8);
        } else {
            imageCardBase.subtitleView.setVisibility(0);
            imageCardBase.subtitleView.setText(str2);
        }
        ArticleViewInfo fromArticle = ArticleViewInfo.fromArticle(article);
        this.imageContent.bottomBar.bindData(fromArticle);
        View.OnClickListener createClickListener = createClickListener(baseChannelArticle);
        if (this.imageContent.bottomBar != null) {
            this.imageContent.bottomBar.deleteClickListener = createClickListener;
        }
        // The count comes from Article.getImageCount, while the URLs are read from mediaList by
        // index.
        int imageCount = Article.getImageCount(article.getInfo());
        List<ArticleLink> list = article.getInfo().mediaList;
        // Three or more images fill the slots in order. With a count of zero, setImageUrls is not
        // called, so the slots keep whatever URLs they were given before.
        if (imageCount > 2) {
            this.imageContent.setImageUrls(list.get(0).url, list.get(1).url, list.get(2).url);
        } else if (imageCount > 0) {
            // fewer than three images: show the first one in every slot
            this.imageContent.setImageUrls(list.get(0).url, list.get(0).url, list.get(0).url);
        }
        // Only the right slot receives the article object.
        this.imageContent.imageRight.setArticle(article);
        // The extra widget, when present, gets item padding on both sides and bottom padding but
        // none on top.
        if (this.extraWidget != null) {
            int dimen = (int) ResTools.getDimen(R.dimen.infoflow_item_padding);
            int dimen2 = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
            this.extraWidget.setPadding(dimen, 0, dimen, dimen2);
        }
    }

    @Override
    public final int getCardType() {
        return CardTypes.THREE_IMAGE_CARD;
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final void onCardShown() {
        if (this.imageContent != null) {
            ImageCardBase imageCardBase = this.imageContent;
            if (imageCardBase.bottomBar != null) {
                imageCardBase.bottomBar.showDeleteButton();
            }
        }
    }

    @Override
    public final void onCardHidden() {
        if (this.imageContent != null) {
            ImageCardBase imageCardBase = this.imageContent;
            if (imageCardBase.bottomBar != null) {
                imageCardBase.bottomBar.hideDeleteButton();
            }
        }
    }
}
