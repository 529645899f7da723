/*
 * Feeds SubscribeCard views to the subscription panel from items, a list of SubscribeItem that
 * AudioSubscribeCard compares against its rebuilt list. b creates one card per holder, wrapped in
 * its own FrameLayout. a pads each card by its position and then fills it from the item:
 * recommended albums get a subscribe toggle, and subscribed ones get a latest-update subtitle.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.subscribe;

import android.lite.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.AudioSubscribeModel;

import java.util.ArrayList;
import java.util.List;

public final class SubscribeAdapter extends RecyclerView.h {
    private IUiObserver uiObserver;
    List items;

    public final class SubscribeViewHolder extends RecyclerView.a {
        SubscribeCard itemView;

        public SubscribeViewHolder(View view) {
            super(view);
        }
    }

    SubscribeAdapter(IUiObserver observer) {
        uiObserver = observer;
        items = new ArrayList();
    }

    @Override
    public final RecyclerView.a b(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        // Every card shares the adapter's IUiObserver; the holder keeps the card itself so a can
        // reach its views without searching the container.
        SubscribeCard itemView = new SubscribeCard(AppContextHolder.getContext(), uiObserver);
        container.addView(itemView, new FrameLayout.LayoutParams(-2, -2));
        SubscribeViewHolder holder = new SubscribeViewHolder(container);
        holder.itemView = itemView;
        return holder;
    }

    @Override
    public final void a(RecyclerView.a holder, int position) {
        // Padding spaces items along the row: the first gets the infoflow_item_text_margin_12
        // dimen and the rest SubscribeCard.margin. The last also gets a right padding of window
        // width minus item width, e.g. 1080 - 300 = 780 px. A single item is both first and last,
        // so the last-item branch wins.
        if (position == getItemCount() - 1) {
            ((SubscribeViewHolder) holder).itemView.setPadding(SubscribeCard.margin, 0, HardwareUtil.windowWidth - SubscribeCard.getItemWidth(), 0);
        } else if (position == 0) {
            ((SubscribeViewHolder) holder).itemView.setPadding(ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0, 0, 0);
        } else {
            ((SubscribeViewHolder) holder).itemView.setPadding(SubscribeCard.margin, 0, 0, 0);
        }
        SubscribeItem item = (SubscribeItem) items.get(position);
        if (item != null) {
            SubscribeCard card = ((SubscribeViewHolder) holder).itemView;
            card.item = item;
            card.titleView.setText(item.title);
            card.backgroundImage.setImageUrl(item.coverUrl);
            card.coverImage.setImageUrl(item.coverUrl);
            // Recommended items swap the subtitle for a toggle whose selected state says whether
            // the model holds this album as subscribed; its subscribe label, with four trailing
            // spaces, is set only when the album is not subscribed.
            if (item.album.recommended) {
                card.expandButton.setVisibility(View.VISIBLE);
                card.subtitleView.setVisibility(8);
                AudioSubscribeModel model = AudioModelManager.Holder.getInstance().subscriptionModel;
                card.expanded = model.isSubscribed(model.findItemById(item.albumId));
                card.expandButton.setSelectedState(card.expanded, true);
                if (!card.expanded) {
                    card.expandButton.setText(ResTools.getUCString(R.string.ximalaya_subscribe_button) + "    ");
                }
            } else {
                card.expandButton.setVisibility(8);
                card.subtitleView.setVisibility(View.VISIBLE);
                card.subtitleView.setText(String.format(ResTools.getUCString(R.string.audio_subscribe_guide_update_to), new Object[]{card.item.album.lastUpTrackTitle}));
            }
            card.followButton.bindAlbumId(card.item.albumId);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
