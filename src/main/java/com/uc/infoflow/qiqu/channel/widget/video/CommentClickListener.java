/*
 * Click listener for a VideoCard2 comment action. It packs the card's article, channel, URL, title
 * and position into ActionParams, sends them as action 138, then reports a statistic and clears
 * the comment bar's input.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionCard;

final class CommentClickListener implements View.OnClickListener {
    final VideoCard2 owner;

    CommentClickListener(VideoCard2 videoWidget) {
        owner = videoWidget;
    }

    @Override
    public final void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // lastClickTime is static on VideoCard2, so one second is shared across cards; a click 600
        // ms after an accepted one is ignored.
        if (currentTimeMillis - VideoCard2.lastClickTime >= 1000) {
            VideoCard2.lastClickTime = currentTimeMillis;
            // Records whether the card was opened from the immersion view, which is when mFrom is
            // 2.
            PlaybackState.fromImmersion = owner.mFrom == 2;
            ActionParams runParams = ActionParams.obtain();
            runParams.put(ParamKeys.CARD_DATA, owner.getArticle());
            runParams.put(ParamKeys.CHANNEL_ID, owner.getArticle().channelId);
            runParams.put(ParamKeys.OPEN_TYPE, 2);
            runParams.put(ParamKeys.URL, ((Article) owner.getArticle()).getUrl());
            runParams.put(ParamKeys.TITLE, ((Article) owner.getArticle()).getSecondaryInfo().title);
            runParams.put(ParamKeys.POSITION, ((ImmersionCard) owner).currentPosition);
            owner.handleAction(138, runParams, null);
            // The params are recycled once handleAction returns, so they are only used during that
            // call.
            runParams.recycle();
            // A view with id 1000 reports a player-end operation under the manager's channel; any
            // other view reports a video-card comment event.
            if (v.getId() == 1000) {
                WaStatTracker.getInstance();
                WaStatTracker.reportPlayerEndOp(MediaPlayerManager.getInstance().channelId, "comment");
            } else {
                WaStatTracker.getInstance();
                WaStatTracker.reportVideoCard("comment", owner.videoId, owner.duration);
            }
            owner.commentBar.inputText = "";
        }
    }
}
