/*
 * Handles a tap on a video card's play area. Taps that come within 300 ms of the last accepted one
 * are dropped. Otherwise the card's article becomes the player's current article, and action 103
 * is sent to the card with a filled parameter set and an empty reply set. What the handler writes
 * back decides the outcome: an intercepted play resets the video widget, and any other result
 * registers the card's cover view for position and play-state callbacks. The accepted tap's time
 * is then stored on the card and its content views are hidden.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;

final class PlayClickListener implements View.OnClickListener {
    final InfoFlowVideoCard card;
    final String url;
    final String title;
    final boolean autoPlay;
    final boolean showCover;

    PlayClickListener(InfoFlowVideoCard card, String url, String title, boolean autoPlay, boolean showCover) {
        this.card = card;
        this.url = url;
        this.title = title;
        this.autoPlay = autoPlay;
        this.showCover = showCover;
    }

    @Override
    public final void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // The card's playPosition holds the time of the last accepted tap. Taps at 1000 ms and
        // 1250 ms give 250 < 300, so the second is dropped. A dropped tap does not move the stored
        // time, so a tap at 1300 ms is still measured from 1000 and passes.
        if (currentClickTime - this.card.playPosition < 300) {
            return;
        }
        Article articleTemp = null;
        if (this.card.article instanceof Article) {
            articleTemp = (Article) this.card.article;
        }
        MediaPlayerManager.getInstance().currentArticle = this.card.article;
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.VIDEO_URL, this.url);
        params.put(ParamKeys.VIDEO_TITLE, this.title);
        params.put(ParamKeys.VIDEO_WIDGET, this.card.videoWidget);
        params.put(ParamKeys.ARTICLE, this.card.article);
        params.put(ParamKeys.FETCH_TIME, this.card.article.getFetchTime());
        params.put(ParamKeys.VIDEO_STATE, Integer.valueOf(1));
        if (articleTemp != null) {
            // For Article cards the article's getVideoDuration value goes under VIDEO_ID; other
            // article types use the card's playingVideoId.
            params.put(ParamKeys.VIDEO_ID, articleTemp.getVideoDuration());
        } else {
            params.put(ParamKeys.VIDEO_ID, this.card.playingVideoId);
        }
        params.put(ParamKeys.AUTO_PLAY, Boolean.valueOf(this.autoPlay));
        params.put(ParamKeys.SHOW_COVER, Boolean.valueOf(this.showCover));
        params.put(ParamKeys.PLAY_SOURCE, Integer.valueOf(0));
        ActionParams reserve = ActionParams.obtain();
        this.card.handleAction(103, params, reserve);
        // params is recycled as soon as handleAction returns, so the handler must not keep a
        // reference to it.
        params.recycle();
        // The handler must have put a Boolean under PLAY_INTERCEPTED, since the cast and unboxing
        // need it to be present.
        if (((Boolean) reserve.get(ParamKeys.PLAY_INTERCEPTED)).booleanValue()) {
            this.card.videoWidget.resetVideo();
        } else {
            // The cover view must implement both listener interfaces for these two casts to
            // succeed.
            PlayerCallBackData.getInstance().addPosChangedListener((PlayerCallBackData.PosChangedListener) this.card.videoCover);
            PlayerCallBackData.getInstance().addPlayStateListener((PlayerCallBackData.PlayStateListener) this.card.videoCover);
        }
        reserve.recycle();
        // Only taps that got past the debounce reach this point and are stored.
        this.card.playPosition = currentClickTime;
        this.card.hideContentViews();
    }
}
