/*
 * Shows a single-line, centered title above a GifCardView that holds three or six GIF articles
 * taken from one channel link article. bind takes the first three or the first six of the
 * article's extra items and binds them to the matching child layout, primaryView for three and
 * secondaryView for six, hiding the other. It then reports stats for the chosen list. unbind posts
 * a GifCardRunnable on the gif view, and theme changes recolor the title and reach both child
 * layouts.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.ChannelLinkArticle;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.scenesrecommend.gif.GifCardRunnable;
import com.uc.infoflow.qiqu.channel.widget.scenesrecommend.gif.GifCardView;

import java.util.ArrayList;
import java.util.List;

public final class ScenesRecommendCard extends AbstractInfoFlowCard {
    private InfoFlowTextView titleView;
    private GifCardView gifGroup;

    public ScenesRecommendCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        LinearLayout container = new LinearLayout(getContext());
        int padding = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        // The same 12 margin pads all four sides; SixGifLayout and ThreeGifLayout size their cells
        // by subtracting twice this margin from the window width, so the two values must stay in
        // step.
        container.setPadding(padding, padding, padding, padding);
        container.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height from content.
        addView(container, new FrameLayout.LayoutParams(-1, -2));
        titleView = new InfoFlowTextView(context);
        // 17 is Gravity.CENTER.
        titleView.setGravity(17);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title wraps its content and keeps a 12-margin gap above the GIF group.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-2, -2);
        params1.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        container.addView(titleView, params1);
        gifGroup = new GifCardView(getContext(), this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
        container.addView(gifGroup, params2);
    }

    @Override
    public final void bind(int position, BaseChannelArticle item) {
        // Only a link article (the group of GIF articles) of the scenes-recommend type is accepted.
        if (!((item instanceof ChannelLinkArticle) && (CardTypes.SCENES_RECOMMEND == item.getCardType()))) {
            throw new RuntimeException("Invalid card data or image widget is null. DataType:" + (item == null ? "null" : String.valueOf(item.getCardType())) + " CardType:" + CardTypes.SCENES_RECOMMEND);
        }

        final ChannelLinkArticle articleGroup = (ChannelLinkArticle) item;

        titleView.setText(articleGroup.label);

        // Show either three or six GIFs
        GifCardView gifView = gifGroup;
        List gifArticleItems = articleGroup.extraItems;
        List gifArticles = new ArrayList();
        // For example, 5 extra items give the first 3, while 6 or 10 give the first 6 and the rest
        // go unused; fewer than 3 items make subList throw IndexOutOfBoundsException.
        if (gifArticleItems.size() < 6) {
            gifArticles.addAll(gifArticleItems.subList(0, 3));
        } else {
            gifArticles.addAll(gifArticleItems.subList(0, 6));
        }
        gifView.linkArticle = articleGroup;
        // The list now holds exactly 3 or 6 articles, so exactly one of the two layouts ends up
        // visible.
        if (gifArticles.size() == 3) {
            // The group id passed here becomes the layout's source id for its GIF play-count
            // report.
            gifView.primaryView.bindData(gifArticles, articleGroup.getId());
            gifView.primaryView.setVisibility(View.VISIBLE);
        } else {
            gifView.primaryView.setVisibility(View.GONE);
        }
        if (gifArticles.size() == 6) {
            gifView.secondaryView.bindData(gifArticles, articleGroup.getId());
            gifView.secondaryView.setVisibility(View.VISIBLE);
        } else {
            gifView.secondaryView.setVisibility(View.GONE);
        }

        // Stats are reported on every bind, for the list that was actually picked.
        gifView.reportStat(gifArticles);
    }

    @Override
    public final void unbind() {
        // Posting queues the runnable on the view's message queue, so it runs after unbind has
        // returned.
        gifGroup.post(new GifCardRunnable(gifGroup));
    }

    @Override
    public final int getCardType() {
        return CardTypes.SCENES_RECOMMEND;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // The title color is read from the current theme on each theme change.
        titleView.setTextColor(ResTools.getColor("default_grayblue"));
        GifCardView gifView = gifGroup;
        gifView.primaryView.onThemeChanged();
        gifView.secondaryView.onThemeChanged();
    }
}
