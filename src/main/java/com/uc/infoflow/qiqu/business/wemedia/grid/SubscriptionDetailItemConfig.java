/*
 * Fills a SubscriptionDetailView row from the Conversation inside SubscriptionDetailData: name,
 * last-update time, unread-message badge and avatar. How the name block is placed depends on the
 * latest article title. Whether the badge is shown and how wide it is depend on the unread count
 * text.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;
import android.view.Gravity;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscriptionDetailData;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscriptionDetailView;

final class SubscriptionDetailItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    SubscriptionDetailItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new SubscriptionDetailView(this.context);
    }

    @Override
    public final void updateItemView(int i, Object obj, View view) {
        SubscriptionDetailData data = (SubscriptionDetailData)obj;
        SubscriptionDetailView detailView = (SubscriptionDetailView)view;
        Conversation conversation = data.item;
        detailView.nameView.setText(conversation.wmName);
        // With no latest article title, the text block is vertically centred with no
        // top margin. Otherwise it is pinned to the top below a fixed margin.
        if (StringUtils.isEmpty(conversation.latestArticleTitle)) {
            detailView.nameLayoutParams.topMargin = 0;
            detailView.nameLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            detailView.nameLayoutParams.topMargin = ResTools.getDimenInt(R.dimen.wemedia_subscribe_item_top_margin);
            detailView.nameLayoutParams.gravity = Gravity.TOP;
        }

        // The time line is the formatted latestMsgTime, a space and the update label; with
        // latestMsgTime of 0 or less the formatter uses the current time.
        detailView.timeView.setText(new TimeFormatter().formatTime(conversation.latestMsgTime) + " " + ResTools.getUCString(R.string.wemedia_time_update));
        // The title always gets the unread-messages text, and the count check below decides
        // whether it is visible.
        detailView.titleView.setText(ResTools.getUCString(R.string.wemedia_has_unread_messages));
        detailView.redTipsView.setText(conversation.unreadCountText());
        // Only an unread text of exactly "0" hides the title and badge. 4 is View.INVISIBLE and 0
        // is View.VISIBLE, so hidden views still take up their space and the row layout does not
        // shift.
        boolean noUnreadMessages = "0".equals(conversation.unreadCountText());
        int visibility = noUnreadMessages ? 4 : 0;
        detailView.titleView.setVisibility(visibility);
        detailView.redTipsView.setVisibility(visibility);
        // Text longer than one character, such as "12", uses the long badge; a single character
        // such as "5" or "0" uses the short one.
        if (conversation.unreadCountText().length() > 1) {
            detailView.showLongUnreadCount();
        } else {
            detailView.showShortUnreadCount();
        }
        // The avatar is requested at the avatar diameter dimension instead of the card image width
        // the other configs use.
        WemediaCardFactory.loadImage(conversation.avatarUrl, detailView.avatarView, ResTools.getDimenInt(R.dimen.wemedia_subscribe_avatar_diameter));
    }

    @Override
    public final Class getDataClass() {
        return SubscriptionDetailData.class;
    }

    @Override
    public final Class getViewClass() {
        return SubscriptionDetailView.class;
    }
}
