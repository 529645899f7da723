/*
 * Handles a tap on the follow control of one author in a recommend card. If the author data is
 * present, it records on the owning card which item and which item view were tapped. It then
 * dispatches a WEMEDIA_CARD_CLICK message with the author's id, name, avatar url and follow state,
 * and logs click statistics. The card view stored on the owner is what
 * WeMediaCardAnimator.findCardView later searches the list for. With a null author the tap does
 * nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.uc.application.infoflow.model.bean.article.AdData;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

final class FollowClickListener implements View.OnClickListener {
    
    final WeMediaRecommendCard owner;
    final AdData author;
    final int position;
    final View itemView;

    FollowClickListener(WeMediaRecommendCard cardView, AdData adData, int position,  View cardItem) {
        owner = cardView;
        author = adData;
        this.position = position;
        this.itemView = cardItem;
    }

    @Override
    public final void onClick(View view) {
        if (author != null) {
            // Read before anything else, so both the "followed" extra and the "follow" stat
            // describe the state at the moment of the tap, not the state after it.
            boolean unfollow = owner.isFollowed(position);
            owner.scrollTarget = owner.new ScrollTarget((byte)0);
            owner.scrollTarget.position = position;
            owner.scrollTarget.expanded = unfollow;
            owner.scrollTarget.id = owner.itemViews.hashCode();
            // Marks this card as the transition source: findCardView returns the first visible
            // recommend card whose cardView is non-null.
            owner.cardView = itemView;
            Message message = Message.obtain();
            message.what = MessageIds.WEMEDIA_CARD_CLICK;
            Bundle bundle = new Bundle();
            bundle.putString("wm_id", author.wmId);
            bundle.putString("name", author.name);
            // A missing icon sends a null url instead of throwing.
            bundle.putString("avatar_url", author.authorIcon == null ? null : author.authorIcon.url);
            bundle.putBoolean("followed", unfollow);
            message.obj = bundle;
            MessageDispatcher.getInstance().sendMessage(message);
            Stats.Holder.getInstance().recordClick();
            int pos = position;
            // "follow" is "1" when the author was already followed on tap, and "number" is the
            // item's position in the card.
            WaEntry.recordStat("wemedia", new WaEntryBuilder()
                    .addParam("ev_ct", "wemedia_infoflow").addParam("ev_ac", "click").addParam("type", "2")
                    .addParam("follow", unfollow ? "1" : "0").addParam("number", String.valueOf(pos))
                    .incrementEventCountDeprecated(), new String[0]);
        }
    }
}
