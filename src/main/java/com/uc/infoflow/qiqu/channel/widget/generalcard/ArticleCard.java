/*
 * Builds an article card by stacking three views into the container inherited from
 * BaseDownloadCard: a content view with title, summary and image, a bottom bar that starts hidden,
 * and a download bar that holds the shared download widget. The content view class depends on
 * whether InfoFlowUtils reports a low-resolution screen. The showLarge flag decides which card
 * type the card reports and accepts in bind. bind checks the data, runs the base download binding,
 * then puts the summary either in the download bar or in the content subtitle, never both.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;
import com.uc.infoflow.qiqu.channel.widget.base.InfoFlowCardDownloadWidget;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

public final class ArticleCard extends BaseDownloadCard {

    private ImageAndTextCard contentView;
    /**
     * Set only in the constructor; getCardType maps it to ARTICLE_LARGE or ARTICLE, and bind
     * rejects data whose type differs.
     */
    private boolean largeStyle = false;
    /**
     * Package-private so BottomBarListener can switch its visibility.
     */
    ArticleBottomBar bottomBar;
    private DownloadBar downloadBar;

    public ArticleCard(Context context, boolean showLarge) {
        super(context);
        // Both content view classes receive this card and the showLarge flag; only the class
        // differs with screen resolution.
        if(InfoFlowUtils.isLowResolutionScreen()) {
            this.contentView = new OwnedBottomBar(this, context, showLarge);
        } else {
            this.contentView = new WrappedParentView(this, context, showLarge);
        }

        this.largeStyle = showLarge;
        this.appendView(this.contentView);
        this.bottomBar = new ParentBoundBottomBar(this, context);
        LinearLayout.LayoutParams bottom_bar_param = new LinearLayout.LayoutParams(-1, -2);
        // 80 is Gravity.BOTTOM.
        bottom_bar_param.gravity = 80;
        bottom_bar_param.bottomMargin = (int)ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        this.addCardView(this.bottomBar, bottom_bar_param);
        int padding = (int)ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        this.bottomBar.setPadding(padding, 0, ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0);
        // Stays hidden until BottomBarListener is told the content view's own bottom bar is not
        // shown.
        this.bottomBar.setVisibility(View.GONE);
        // Content view visibility changes reach BottomBarListener, which shows this.bottomBar only
        // when the content view's own bar is hidden.
        this.contentView.setBottomBarCallback(new BottomBarListener(this));
        this.downloadBar = new DownloadBar(this.getContext());
        // getDownloadWidget creates the widget on demand, so this bar holds the same instance that
        // the base bind later configures.
        InfoFlowCardDownloadWidget widget = this.getDownloadWidget();
        widget.setColorStyle(InfoFlowCardDownloadWidget.ColorStyle.STYLE_OUTTER);
        widget.setColorStyle(InfoFlowCardDownloadWidget.ColorStyle.STYLE_OUTTER);
        FrameLayout.LayoutParams widgetParams = new FrameLayout.LayoutParams(-2, ResTools.getDimenInt(R.dimen.infoflow_card_download_button_height));
        // 21 is Gravity.RIGHT | Gravity.CENTER_VERTICAL (5 | 16), which puts the button at the
        // right end of the bar, vertically centred.
        widgetParams.gravity = 21;
        this.downloadBar.addView(widget, widgetParams);
        LinearLayout.LayoutParams downloadBarParams = new LinearLayout.LayoutParams(-1, -2);
        downloadBarParams.bottomMargin = (int)ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        this.addCardView(this.downloadBar, downloadBarParams);
    }

    @Override
    public final void initViews(Context context) {
    }

    @Override
    public final void bind(int position, BaseChannelArticle card) {
        // Card type must match large or normal style.
        if(this.contentView == null || (card == null || !(card instanceof Article) || this.getCardType() != card.getCardType())) {
            throw new RuntimeException("Invalid card data or article widget is null. DataType:" + (card == null ? "null" : String.valueOf(card.getCardType())) + " CardType:" + this.getCardType());
        } else {
            // The base bind sets the download widget's text, progress and listener registration,
            // and the hyperlink row, before the content views here are filled.
            super.bind(position, card);
            Article article = (Article)card;
            ImageAndTextCard content = this.contentView;
            String title = article.getSecondaryInfo().title;
            DownloadBar bar = this.downloadBar;
            // True only when both appDownloadUrl and appDownloadDesc are non-empty.
            boolean downloadable = this.hasDownloadInfo();
            String summary = article.getInfo().summary;
            boolean barShown;
            if(downloadable) {
                bar.setVisibility(View.VISIBLE);
                bar.summaryView.setText(summary);
                barShown = true;
            } else {
                bar.setVisibility(View.GONE);
                barShown = false;
            }

            // When the download bar already shows the summary, an empty subtitle is passed so the
            // text does not appear twice.
            content.setTitleAndSubtitle(title, barShown?"":article.getInfo().summary, article.isRead());
            ArticleViewInfo bottomBarData = ArticleViewInfo.fromArticle(article);
            this.contentView.bindData(bottomBarData);
            this.bottomBar.bindData(bottomBarData);
            // Each bind gives the bar a listener built from the current data, so a reused card
            // does not act on an earlier article.
            this.bottomBar.deleteClickListener = this.createClickListener(card);
            String imageUrl;
            // With no images the content view receives a null URL.
            if(Article.getImageCount(article.getInfo()) > 0) {
                imageUrl = Article.getFirstImage(article.getInfo()).url;
            } else {
                imageUrl = null;
            }

            this.contentView.setImageUrl(imageUrl);
            this.contentView.setArticle(article);
            this.contentView.setBottomBarClickListener(this.createClickListener(card));
        }
    }

    @Override
    public final int getCardType() {
        // For example, a card built with showLarge true reports ARTICLE_LARGE and accepts only
        // ARTICLE_LARGE data in bind.
        return this.largeStyle?CardTypes.ARTICLE_LARGE:CardTypes.ARTICLE;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if(this.contentView != null) {
            this.contentView.onThemeChanged();
        }

        if(this.bottomBar != null) {
            this.bottomBar.onThemeChanged();
        }

        if(this.downloadBar != null) {
            this.downloadBar.onThemeChanged();
        }

    }

    @Override
    public final void unbind() {
    }

    /**
     * Delegates to the content view's onAppear and is skipped while no content view exists.
     */
    public final void showDeleteButton() {
        if(this.contentView != null) {
            this.contentView.onAppear();
        }

    }

    public final void hideDeleteButton() {
        if(this.contentView != null) {
            this.contentView.onDisappear();
        }

    }
}
