/*
 * Hosts one feed card built for the article inside a ViewNode, with the card type chosen from the
 * article's image, video and gif counts. The constructor creates the card through CardFactory,
 * adjusts the humorous variants, adds and binds it, then turns off its comment, favorite, share
 * and update-time parts and disables it. When attached, the host walks up its parents; inside an
 * ArticleDetailWindow2 with a VideoTitleBar it moves the card below the title bar height. Gif item
 * views start playing on every attach.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.node.ViewNode;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow2;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.card2.CardFactory;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCard;
import com.uc.infoflow.qiqu.channel.widget.humorous.IHumorousCardConfig;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousItemView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousTextCard;
import com.uc.infoflow.qiqu.webcontent.webwindow.VideoTitleBar;

public final class ArticleCardHost extends FrameLayout {

    public AbstractInfoFlowCard card;
    private ViewNode data;
    private IUiObserver observer;

    public ArticleCardHost(Context context, IUiObserver iUiObserver, ViewNode viewNode) {
        super(context);
        this.observer = iUiObserver;
        this.data = viewNode;
        // Requires the ViewNode and its ArticleInfo to be non-null, since the article is read at
        // once.
        Article article = this.data.data.article;
        // The flags differ only in gif state and video count: one image, no video and no gif gives
        // SINGLE_IMAGE; one image, two videos and a non-empty url gives VIDEO; two images match
        // none and fall through to DEFAULT.
        boolean isSingleImage = Article.getImageCount(article.getInfo()) == 1 && article.getVideoCount() == 0 && !article.isGif();
        boolean isGif = Article.getImageCount(article.getInfo()) == 1 && article.getVideoCount() == 0 && article.isGif();
        boolean isVideo = !TextUtils.isEmpty(article.getUrl()) && Article.getImageCount(article.getInfo()) == 1 && article.getVideoCount() > 0;
        // At most one flag can be true, since the first two differ on isGif and both need zero
        // videos while the video flag needs at least one.
        this.card = CardFactory.createCard(isSingleImage ? CardTypes.SINGLE_IMAGE : isGif ? CardTypes.GIF : isVideo ? CardTypes.VIDEO : CardTypes.DEFAULT, getContext(), this.observer);
        // createCard may return null, and the host then stays empty.
        if (this.card != null) {
            if (this.card instanceof HumorousCardView) {
                ((HumorousCardView) this.card).enterLargeMode();
            } else if (this.card instanceof HumorousTextCard) {
                // The text card shows the article content as its summary, with paragraph tags
                // stripped; empty content leaves the summary untouched.
                String str = article.getInfo().content;
                if (!StringUtils.isEmpty(str)) {
                    article.setSummary(str.replace("<p>", "").replace("</p>", ""));
                }
            }
            // Checked apart from the branch above, so any HumorousCard gets its text expanded
            // whichever branch ran.
            if (this.card instanceof HumorousCard) {
                ((HumorousCard) this.card).expandText();
            }
            // Writes the created card's own type onto the article before the article is bound.
            article.cardType = this.card.getCardType();
            // -2 is WRAP_CONTENT for both width and height.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            addView(this.card, layoutParams);
            // The card is attached to this host before it is bound to the article, with 0 as the
            // first argument.
            this.card.bind(0, article);
            this.card.setArticle(article);
            // The comment, favorite, share and update-time parts are switched off only for cards
            // that implement IHumorousCardConfig.
            if (this.card instanceof IHumorousCardConfig) {
                ((IHumorousCardConfig) this.card).enableComment(false);
                ((IHumorousCardConfig) this.card).enableFavorite(false);
                ((IHumorousCardConfig) this.card).enableShare(false);
                ((IHumorousCardConfig) this.card).enableUpdateTime(false);
            }
            // Leaves the card in the disabled view state once it is configured and bound.
            this.card.setEnabled(false);
        }
    }

    protected final void onAttachedToWindow() {
        boolean inVideoWindow = false;
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walk up the view tree looking for a detail window with a video title bar
        while (parent instanceof View) {
            View view = (View) parent;
            // Stops at the first ArticleDetailWindow2 whose title bar is a VideoTitleBar; other
            // ancestors, including a detail window with another bar, let the walk go on to the
            // root.
            if ((view instanceof ArticleDetailWindow2) && (((ArticleDetailWindow2) view).getTitleBar() instanceof VideoTitleBar)) {
                inVideoWindow = true;
                break;
            }
            parent = view.getParent();
        }
        // The margin is assigned, not added, so repeated attaches don't stack it; the cast holds
        // because the card was added with FrameLayout.LayoutParams.
        if (inVideoWindow && this.card != null) {
            ((FrameLayout.LayoutParams) this.card.getLayoutParams()).topMargin = ResTools.getDimenInt(R.dimen.titlebar_height);
            requestLayout();
        }
        // Runs on every attach, whether or not a video window was found.
        if (this.card instanceof HumorousItemView) {
            ((HumorousItemView) this.card).autoPlayGif();
        }
    }
}
