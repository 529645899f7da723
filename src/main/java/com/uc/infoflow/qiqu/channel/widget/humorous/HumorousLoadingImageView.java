/*
 * Extends the GIF-capable channel view with a loading-ball animation and a full-size hot comment
 * overlay. turnOff stops that animation before the parent turns the GIF off and restores the
 * static image.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.framework.ui.widget.hotcomment.HotCommentView;
import com.uc.framework.ui.widget.loading.LoadingBallView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * 支持gif且支持loading效果的控件
 */

public final class HumorousLoadingImageView extends HumorousChannelView {

    /**
     * Created hidden and not added as a child in this class; here it is only recoloured and
     * stopped.
     */
    public LoadingBallView loadingAnimView;
    /** Hot comments that fly over the picture while it loads (filled by the comment request of action 550). */
    public HotCommentView hotCommentView;

    public HumorousLoadingImageView(Context context, IUiObserver uiObserverr) {
        super(context, uiObserverr);
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (this.loadingAnimView != null) {
            this.loadingAnimView.onThemeChange();
        }
    }

    @Override
    protected final void initViews(Context context) {
        // The parent's layers are added first, so the comment view is stacked above the
        // placeholder.
        super.initViews(context);
        this.loadingAnimView = new LoadingBallView(context);
        this.loadingAnimView.setVisibility(8);
        this.hotCommentView = new HotCommentView(context);
        addView(this.hotCommentView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public final void turnOff() {
        stopLoadingAnimation();
        super.turnOff();
    }

    public final void stopLoadingAnimation() {
        if (this.loadingAnimView != null) {
            LoadingBallView animView = this.loadingAnimView;
            // Flags the view as stopped and ends each of its three animators, indices 0 to 2,
            // before hiding it with GONE.
            animView.stopped = true;
            for (int i = 0; i < 3; i++) {
                animView.animators[i].end();
            }
            this.loadingAnimView.setVisibility(8);
        }
    }
}
