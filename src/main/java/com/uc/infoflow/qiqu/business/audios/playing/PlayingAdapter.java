/*
 * Feeds a horizontal strip of audio covers from a list of AudioItem2. Method b wraps a fresh
 * AudioCoverView in a FrameLayout and keeps it on the holder, and a fills that view for one
 * position. Binding sets padding, the cover image, the index, zoom and the brand badge. The field
 * currentPosition decides which cover is drawn zoomed.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.graphics.drawable.Drawable;
import android.lite.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.image.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public final class PlayingAdapter extends RecyclerView.h {

    private IUiObserver observer;
    /**
     * Raw list of AudioItem2 objects; setItems stores the caller's list itself, not a copy.
     */
    private List items;
    /**
     * Index of the playing item, read each time an item is bound, so a change here only shows on
     * covers bound after it.
     */
    int currentPosition;

    PlayingAdapter(IUiObserver observer) {
        this.observer = observer;
        items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final void setItems(List list) {
        // A null or empty list is ignored, so the old items stay on screen rather than the strip
        // being cleared.
        if (list == null || list.size() == 0) {
            return;
        }
        items = list;
        eoP.notifyChanged();
    }

    @Override
    public final RecyclerView.a b(ViewGroup viewGroup) {
        // The cover view gets the application context and the shared observer, while the wrapping
        // FrameLayout uses the parent's context.
        FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
        final AudioCoverView coverView = new AudioCoverView(AppContextHolder.getContext(), observer);
        frameLayout.addView(coverView,
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                         ViewGroup.LayoutParams.WRAP_CONTENT));
        PlayingViewHolder holder = new PlayingViewHolder(frameLayout);
        // Keeps the typed cover view on the holder so that binding can reach it without looking it
        // up again.
        holder.itemView = coverView;
        return holder;
    }

    @Override
    public final void a(RecyclerView.a holder, int position) {
        PlayingViewHolder holderImpl = (PlayingViewHolder) holder;
        // A position outside 0 to getItemCount()-1 leaves the view as it was.
        if (position < 0 || position >= getItemCount())
            return;

        AudioCoverView itemView = holderImpl.itemView;
        boolean isLastItem = (position == getItemCount() - 1);

        if (isLastItem){
            // Only the last cover gets right padding of windowWidth minus item width, for example
            // 1080 - 400 = 680 px of room after it; every other cover's right padding is reset to
            // 0 because views are reused.
            int rightPadding = HardwareUtil.windowWidth - AudioCoverView.getItemWidth();
            itemView.setPadding(itemView.leftPadding, 0, rightPadding, 0);
        }
        else {
            itemView.setPadding(itemView.leftPadding, 0, 0, 0);
        }

        AudioItem2 newAudio = (AudioItem2) items.get(position);
        int newIndex = currentPosition;

        String url = newAudio.getCoverUrl();
        // The default cover goes in first, so a reused view drops the previous item's image; with
        // an empty URL the default stays.
        Drawable defaultDrawable = ResourceManager.getInstance().getDrawableOrDefault("xmly_default_cover.jpg", "constant_dark");
        itemView.coverImage.setImageDrawable(defaultDrawable);
        if (StringUtils.isNotEmpty(url)){
            itemView.wemediaModel.display(url, itemView.coverImage, (int) PlaylistView.getCoverHeight());
        }
        itemView.index = position;
        itemView.audio = newAudio;
        itemView.currentIndex = newIndex;
        // Only the cover whose position equals currentPosition is zoomed, and all others are
        // explicitly unzoomed.
        if (itemView.index != newIndex)
            itemView.setPlayingZoom(false);
        else {
            itemView.setPlayingZoom(true);
        }

        AudioBadgeView badgeView = itemView.badgeView;
        // The badge shows only when brandIcon is non-empty; otherwise it is set GONE so a reused
        // view does not keep an old badge.
        if (newAudio != null && StringUtils.isNotEmpty(newAudio.brandIcon))
        {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.imageWrapper.setImageUrl(newAudio.brandIcon);
            badgeView.label.setText(newAudio.brandName);
        }
        else
        {
            badgeView.setVisibility(View.GONE);
        }
    }

    public final class PlayingViewHolder extends RecyclerView.a {
        AudioCoverView itemView;

        public PlayingViewHolder(View view) {
            super(view);
        }
    }
}
