/*
 * Turns a tap on an immersive video item into action 103, sent to the widget's own handleAction.
 * The action carries the item's video URL, title, container, source, id and position, with a start
 * position of 0.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionCard;

final class ArticleClickListener implements View.OnClickListener {
    final VideoItemView widget;

    ArticleClickListener(VideoItemView videoFeedCard) {
        this.widget = videoFeedCard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only Article data can supply the video URL and title; missing or other data makes the
        // tap do nothing.
        if (this.widget.article != null && (this.widget.article instanceof Article)) {
            long currentTimeMillis = System.currentTimeMillis();
            // Ignore clicks that follow the previous one within 300 ms
            if (currentTimeMillis - this.widget.lastTime >= 300) {
                // lastTime moves only on accepted taps. For example, with taps at 1000 and 1250 ms
                // the second is dropped, and a third at 1300 ms passes, since 1300 − 1000 = 300.
                this.widget.lastTime = currentTimeMillis;
                Article article = (Article) this.widget.article;
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.VIDEO_URL, article.getVideoUrl());
                params.put(ParamKeys.TITLE, article.getSecondaryInfo().title);
                params.put(ParamKeys.KEY_VIDEO_CONTAINER, this.widget.videoContainer);
                params.put(ParamKeys.VIDEO_SOURCE, String.valueOf(this.widget.mFrom));
                params.put(ParamKeys.ID, this.widget.videoId);
                params.put(ParamKeys.START_POSITION, 0);
                params.put(ParamKeys.DATA, this.widget.article);
                // The widget must also be an ImmersionCard. Its currentPosition fills both
                // CARD_POSITION and POSITION.
                params.put(ParamKeys.CARD_POSITION, ((ImmersionCard) this.widget).currentPosition);
                params.put(ParamKeys.CHANNEL_ID, this.widget.article.channelId);
                params.put(ParamKeys.POSITION, ((ImmersionCard) this.widget).currentPosition);
                params.put(ParamKeys.IMMERSIVE, true);
                this.widget.handleAction(103, params, null);
                params.recycle();
                // autoClicking is reset only on this accepted path; dropped taps leave it as it
                // was.
                this.widget.autoClicking = false;
            }
        }
    }
}
