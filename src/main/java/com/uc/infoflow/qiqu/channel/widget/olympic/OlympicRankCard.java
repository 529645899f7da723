/*
 * Shows an Olympic ranking item in the feed as a card of fixed height that holds a single
 * OlympicRankContent, which does the drawing and click handling. bind checks that the article's
 * card type is OLYMPIC_RANK, hands the article to the content and hides the divider, and theme
 * changes are forwarded to the content. initViews registers for typeface-change notifications.
 * notify then rebuilds the fonts of the content's number/label row, which paints its text with its
 * own FontPaint objects rather than through text views.
 */
package com.uc.infoflow.qiqu.channel.widget.olympic;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.RankListArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class OlympicRankCard extends AbstractInfoFlowCard {
    private OlympicRankContent contentView;

    public OlympicRankCard(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        this.contentView = new OlympicRankContent(context, this);
        // Width -1 is MATCH_PARENT; the height comes from a dimension resource, so the card does
        // not size itself to its content.
        addView(this.contentView, new FrameLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_rank_card_height)));
        NotificationCenter.getInstance().register(this, NotificationIds.TYPEFACE_CHANGED);
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {
        // A null article, or one of any other card type, throws instead of binding, and the
        // message names both types; the cast below depends on this check.
        if (!(data != null && data.getCardType() == CardTypes.OLYMPIC_RANK)) {
            throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.OLYMPIC_RANK);
        } else {
            this.contentView.setData((RankListArticle) data);
            setDividerVisible(false);
        }
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.OLYMPIC_RANK;
    }

    @Override
    public final void notify(NotificationEvent event) {
        super.notify(event);
        if (event.id == NotificationIds.TYPEFACE_CHANGED) {
            // Each paint gets its font applied again, and then its stored style is layered back on
            // unless it is -1, meaning none was recorded. The content stores bold for the left
            // paint, so the numbers stay bold after a typeface switch.
            OlympicRankContent.TextPairView topicView = this.contentView.topicView;
            topicView.leftPaint.applyTypeface();
            if (topicView.firstStyle != -1) {
                OlympicRankContent.TextPairView.setTypefaceStyle(topicView.leftPaint, topicView.firstStyle);
            }
            topicView.rightPaint.applyTypeface();
            if (topicView.secondStyle != -1) {
                OlympicRankContent.TextPairView.setTypefaceStyle(topicView.rightPaint, topicView.secondStyle);
            }
            topicView.invalidate();
        }
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.contentView.onThemeChanged();
    }
}
