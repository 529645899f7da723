/*
 * Posted by ImmersionListController.scheduleVideoPlay. When it runs, it finds the card for the
 * controller's current index through its saved article-id tag and starts that article's video
 * there. The load type it was created with is passed to the player as the play source.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

final class ItemPlayRunnable implements Runnable {
    final ImmersionListController adapter;
    final int playSource;

    ItemPlayRunnable(ImmersionListController immersionListController, int i) {
        this.adapter = immersionListController;
        this.playSource = i;
    }

    @Override
    public final void run() {
        // The index is read when run executes, not when the runnable was posted. If the index
        // changed in between, the newer index is the one used.
        View view = this.adapter.listView.findViewWithTag(this.adapter.getArticleId(this.adapter.immersionData.index));
        if (view instanceof InfoFlowImmersionWidget) {
            InfoFlowImmersionWidget infoFlowImmersionWidget = (InfoFlowImmersionWidget) view;
            Object item = this.adapter.getItem(this.adapter.immersionData.index);
            // A non-Article item, or a card whose containVideoWidget() is true, is skipped. So a
            // second run for a card that already holds the video does nothing.
            if ((item instanceof Article) && !infoFlowImmersionWidget.containVideoWidget()) {
                Article article = (Article) item;
                MediaPlayerManager.getInstance().setSourceTag("");
                // The playing id is recorded before the player starts, replacing the "invalid"
                // marker set by action 393.
                this.adapter.immersionData.source = article.getId();
                // The widget is bound as the video operator before playChannelArticle is called.
                MediaPlayerManager.getInstance().bindVideoOperator(infoFlowImmersionWidget);
                MediaPlayerManager.getInstance().playChannelArticle(article, this.playSource, true, 7, "", "");
            }
        }
    }
}
