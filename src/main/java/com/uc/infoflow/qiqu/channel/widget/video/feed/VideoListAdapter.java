/*
 * Binds a list of SpecialItemData to VideoCardView2 cards for a RecyclerView. b wraps a new card
 * in a FrameLayout and keeps it on an ArticleViewHolder, and a fills that card for one position.
 * Binding shows the first image and the title, and it turns on the play button and the duration
 * only when the item has at least one video. The items list starts empty, and getItemCount and a
 * read it directly.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.lite.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

public final class VideoListAdapter extends RecyclerView.h {
    private IUiObserver uiObserver;
    List items;

    @Override
    public final void a(RecyclerView.a holder, int i) {
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
        // Out-of-range positions, and items that are not ArticleData, bind nothing, so the card
        // keeps whatever it showed before.
        if (i >= 0 && i < getItemCount()) {
            VideoCardView2 videoCardView2 = articleViewHolder.cardView;
            SpecialItemData specialItemData = (SpecialItemData) this.items.get(i);
            if (specialItemData != null && (specialItemData instanceof ArticleData)) {
                videoCardView2.article = specialItemData;
                // The image URL is the url of the link that Article.getFirstImage returns for this
                // item.
                ArticleLink firstImage = Article.getFirstImage((ArticleData) specialItemData);
                videoCardView2.imageView.setImageUrl(firstImage.url);
                videoCardView2.titleView.setText(specialItemData.title);
                // A null or empty videos list marks the card as a non-video: the button and the
                // label become GONE (8), mIsVideo is false, and the method returns early.
                if (((ArticleData) specialItemData).videos == null || ((ArticleData) specialItemData).videos.size() == 0) {
                    videoCardView2.playButton.setVisibility(8);
                    videoCardView2.timeView.setVisibility(8);
                    videoCardView2.mIsVideo = false;
                    return;
                }
                // Only the first video counts: its length goes to the duration label, and both
                // views become VISIBLE (0).
                VideoItem videoItem = (VideoItem) ((ArticleData) specialItemData).videos.get(0);
                videoCardView2.timeView.setVisibility(0);
                videoCardView2.timeView.setTimeMillis(videoItem.length);
                videoCardView2.playButton.setVisibility(0);
                videoCardView2.mIsVideo = true;
            }
        }
    }

    @Override
    public final RecyclerView.a b(ViewGroup viewGroup) {
        FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
        // The card is built with the application context from AppContextHolder, while its
        // FrameLayout wrapper uses the parent's context; -2 is WRAP_CONTENT.
        VideoCardView2 videoCardView2 = new VideoCardView2(AppContextHolder.getContext(), this.uiObserver);
        frameLayout.addView(videoCardView2, new FrameLayout.LayoutParams(-2, -2));
        ArticleViewHolder articleViewHolder = new ArticleViewHolder(frameLayout);
        articleViewHolder.cardView = videoCardView2;
        return articleViewHolder;
    }

    public VideoListAdapter(IUiObserver iUiObserver) {
        this.uiObserver = iUiObserver;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public final class ArticleViewHolder extends RecyclerView.a {
        VideoCardView2 cardView;

        public ArticleViewHolder(View view) {
            super(view);
        }
    }
}
