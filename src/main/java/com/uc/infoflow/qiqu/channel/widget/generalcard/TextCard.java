/*
 * Renders a text-only article card. initViews wraps a ParentedView content view in padding, and
 * bind checks the data is an Article of the text-card type before filling the title, subtitle,
 * read-state color and bottom bar. The card-shown and card-hidden hooks show or hide the bottom
 * bar's delete button. Theme changes pass through to the content view when it exists.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

public final class TextCard extends AbstractInfoFlowCard {
    private TextCardBase contentView;

    public TextCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        int dimen = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        int dimen2 = (int) ResTools.getDimen(R.dimen.infoflow_textcard_margin_vertical);
        // The content view is created here, so bind and the theme and visibility hooks depend on
        // initViews having run.
        this.contentView = new ParentedView(this, context);
        this.contentView.setPadding(dimen, dimen2, ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), dimen2);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 16;
        addView(this.contentView, layoutParams);
    }

    @Override
    public final void bind(int i, BaseChannelArticle baseChannelArticle) {
        // Rejects a missing content view, null data, non-Article data or a wrong card type with a
        // RuntimeException naming both types.
        if (this.contentView == null || baseChannelArticle == null || !(baseChannelArticle instanceof Article) || baseChannelArticle.getCardType() != CardTypes.TEXT_CARD) {
            throw new RuntimeException("Invalid card data or widget is null. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.TEXT_CARD);
        }
        Article article = (Article) baseChannelArticle;
        TextCardBase textCardBase = this.contentView;
        String str = article.getSecondaryInfo().title;
        String str2 = article.getSecondaryInfo().subhead;
        boolean isRead = article.isRead();
        // The title width is capped at the window width minus twice the item padding: a 1080 px
        // window with 30 px padding allows 1020 px.
        int i2 = HardwareUtil.windowWidth - (ResTools.getDimenInt(R.dimen.infoflow_item_padding) * 2);
        textCardBase.titleView.setMaxWidth(i2);
        textCardBase.titleView.setText(str);
        textCardBase.extraText = str2;
        textCardBase.subtitleView.setText(textCardBase.extraText);
        // Read articles get the dimmer gray75 title, unread ones grayblue.
        textCardBase.highlighted = isRead;
        textCardBase.titleView.setTextColor(ResTools.getColor(textCardBase.highlighted ? "default_gray75" : "default_grayblue"));
        // The subtitle area shows only when the subhead is non-empty.
        textCardBase.setSubtitleVisible(!StringUtils.isEmpty(textCardBase.extraText));
        ArticleViewInfo fromArticle = ArticleViewInfo.fromArticle(article);
        this.contentView.bottomBar.bindData(fromArticle);
        // The delete listener comes from the base card's factory for this article and replaces any
        // listener from an earlier bind.
        View.OnClickListener createClickListener = createClickListener(baseChannelArticle);
        if (this.contentView.bottomBar != null) {
            this.contentView.bottomBar.deleteClickListener = createClickListener;
        }
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.TEXT_CARD;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (this.contentView != null) {
            this.contentView.onThemeChanged();
        }
    }

    /**
     * Shown and hidden hooks are guarded so a card whose views or bar are absent does nothing.
     */
    @Override
    public final void onCardShown() {
        if (this.contentView != null) {
            TextCardBase textCardBase = this.contentView;
            if (textCardBase.bottomBar != null) {
                textCardBase.bottomBar.showDeleteButton();
            }
        }
    }

    @Override
    public final void onCardHidden() {
        if (this.contentView != null) {
            TextCardBase textCardBase = this.contentView;
            if (textCardBase.bottomBar != null) {
                textCardBase.bottomBar.hideDeleteButton();
            }
        }
    }
}
