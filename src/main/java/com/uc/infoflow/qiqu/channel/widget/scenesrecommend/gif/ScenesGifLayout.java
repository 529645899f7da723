/*
 * Base for the grids of GIF cells; subclasses create their cells in initView, which this
 * constructor calls. bindData gives each cell its still image and, on Wi-Fi, its GIF URL, and on
 * first show starts cell 0. Each cell's CompletionListener counts finished loops. On the second
 * loop the layout turns that cell off, shows its still again and starts the next cell, so GIFs
 * play one after another and each run is counted. unbind turns every cell off and reports the
 * count.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.gif;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.imagecodec.export.AnimationListener;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.OnceFlagUtil;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

import java.util.ArrayList;
import java.util.List;

public class ScenesGifLayout extends LinearLayout implements ScenesGifAnimationListener {
    protected List items = new ArrayList();
    private String sourceId;
    private IUiObserver uiObserver;
    private int animationCount;

    public ScenesGifLayout(Context context, IUiObserver callback) {
        super(context);
        this.uiObserver = callback;
        // initView runs here, before any subclass constructor body. It can use items because that
        // field is initialized first, but anything a subclass constructor sets afterward is not
        // yet applied.
        initView();
    }

    protected void initView() {
    }

    /**
     * Cells are built with the loading view off and the GIF play button hidden, and each gets a
     * listener that carries its own index.
     */
    public final GifItemView createItem(int index, int itemWidth, int itemHeight) {
        GifItemView item = new GifItemView(getContext(), uiObserver, index);
        item.gifManager.setGifImageScaleType(ImageView.ScaleType.CENTER_CROP);
        item.setSize(itemWidth, itemHeight);
        CompletionListener listener = new CompletionListener(index, this);
        item.gifManager.setGifAnimationListener(listener);
        item.gifManager.enableLoadingView(false);
        item.hideGifPlayButton();
        return item;
    }

    public final void bindData(List gifArticles, String id) {
        sourceId = id;
        for (int i = 0; i < gifArticles.size(); i++) {
            // Cells with no matching article keep their earlier content, and articles beyond the
            // number of cells are skipped.
            if (items.size() > i) {
                GifItemView item = (GifItemView) items.get(i);
                Article article = (Article) gifArticles.get(i);
                String gifUrl = null;
                // The GIF is the first video item's gif poster, the one GifCardView.reportStat counts.
                List videos = article.getInfo().videos;
                if (videos != null && videos.size() > 0 && ((VideoItem) videos.get(0)).gifPoster != null) {
                    gifUrl = ((VideoItem) videos.get(0)).gifPoster.url;
                }
                boolean hasGif = false;
                // The GIF URL is set only on Wi-Fi and only when non-empty; otherwise the cell
                // shows just the still.
                if (NetworkUtil.isWifi() && StringUtils.isNotEmpty(gifUrl)) {
                    item.setImageUrl(gifUrl);
                    hasGif = true;
                }
                String imageUrl = Article.getFirstImage(article.getInfo()).url;
                if (StringUtils.isNotEmpty(imageUrl)) {
                    item.imageView.setImageUrl(imageUrl);
                }
                // Only cell 0 is started here; every later cell is started from
                // onGifAnimationComplete.
                if (OnceFlagUtil.checkFirstShow(((Article) gifArticles.get(0)).getId())) {
                    if (hasGif) {
                        ((GifItemView) items.get(0)).startLoad();
                        ((GifItemView) items.get(0)).imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public final void onThemeChanged() {
        for (int i = 0; i < items.size(); i++) {
            ((GifItemView) items.get(i)).onThemeChange();
        }
    }

    @Override
    public void onGifAnimationComplete(int index, int playCount) {
        // For example, when cell 1 reports playCount 2, the counter goes up, cell 1 stops and
        // shows its still, and cell 2 starts; after the last index nothing else starts.
        if (playCount == 2 && index < items.size()) {
            animationCount++;
            ((GifItemView) items.get(index)).turnOff();
            ((GifItemView) items.get(index)).imageView.setVisibility(View.VISIBLE);
            int temp = index + 1;
            if (temp < items.size()) {
                ((GifItemView) items.get(temp)).startLoad();
                ((GifItemView) items.get(temp)).imageView.setVisibility(View.GONE);
            }
        }
    }

    public final void unbind() {
        for (int i = 0; i < items.size(); i++) {
            ((GifItemView) items.get(i)).turnOff();
            ((GifItemView) items.get(i)).imageView.setVisibility(View.VISIBLE);
        }
        // 只报动画播放数
        if (getVisibility() == View.VISIBLE) {
            // The report is gated by a once-flag under a fixed key and made only while this layout
            // is visible; the counter is reset only when a report is sent.
            if (OnceFlagUtil.checkFirstShow("0x1111111")) {
                WaStatTracker.getInstance().reportGifCount(this.animationCount, this.sourceId);
                this.animationCount = 0;
            }
        }
    }

    public final class CompletionListener extends AnimationListener {
        private int index;
        private final ScenesGifAnimationListener listener;
        private int completedCount;

        public CompletionListener(int index, ScenesGifAnimationListener listener) {
            this.index = index;
            this.listener = listener;
        }

        @Override
        public final void onAnimationCompleted(int id) {
            super.onAnimationCompleted(id);
            // The count is capped at 2 and reset after 2 is reported, so reports run 1, 2, 1, 2
            // and the layout acts on every second loop.
            completedCount = Math.min(2, completedCount + 1);
            this.listener.onGifAnimationComplete(index, completedCount);
            if (completedCount >= 2) {
                completedCount = 0;
            }
        }
    }
}
