/*
 * Turns a tap on a video card into a play request. It packs the card's url, title, widget, video
 * id, article, position and duration into a pooled ActionParams and hands it to the card's
 * handleAction as action 103. When VideoManager.canImmerse() is false, the card's guide view is
 * then registered for play-state callbacks. The guide view is also told which video id is now
 * playing.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

import com.uc.application.infoflow.model.channelmodel.ChannelListModel;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionCard;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;

final class PlayClickListener2 implements View.OnClickListener {
    final VideoCard2 owner;
    final String url;
    final String title;

    PlayClickListener2(VideoCard2 videoCard2, String str, String str2) {
        this.owner = videoCard2;
        this.url = str;
        this.title = str2;
    }

    @Override
    public final void onClick(View view) {
        ActionParams actionParams = ActionParams.obtain();
        actionParams.put(ParamKeys.KEY_URL, this.url);
        actionParams.put(ParamKeys.KEY_TITLE, this.title);
        actionParams.put(ParamKeys.KEY_VIDEO_WIDGET, this.owner.videoWidget);
        actionParams.put(ParamKeys.KEY_VIDEO_ID, this.owner.videoId);
        // The from code stays 0 unless the article's channel is known and WaStatTracker reports a
        // non-zero tab origin, which gives 2. A channel id of zero or less gives 6, but only if
        // the code is still 0.
        int i = 0;
        if (ChannelListModel.getInstance().hasChannel(this.owner.article.channelId)) {
            WaStatTracker.getInstance();
            int tabFrom = WaStatTracker.getTabFrom();
            if (tabFrom != 0) {
                i = 2;
            }
        }
        if (i == 0 && this.owner.article.channelId <= 0) {
            i = 6;
        }
        actionParams.put(ParamKeys.KEY_FROM, i);
        actionParams.put(ParamKeys.KEY_ARTICLE, this.owner.article);
        // The same currentPosition goes under both the card-position key and the position key.
        actionParams.put(ParamKeys.KEY_CARD_POSITION, ((ImmersionCard) this.owner).currentPosition);
        actionParams.put(ParamKeys.KEY_DURATION, this.owner.duration);
        actionParams.put(ParamKeys.KEY_POSITION, ((ImmersionCard) this.owner).currentPosition);
        actionParams.put(ParamKeys.KEY_FROM_CARD, true);
        this.owner.handleAction(103, actionParams, null);
        VideoManager.getInstance();
        if (!VideoManager.canImmerse()) {
            PlayerCallBackData.getInstance().addPlayStateListener(this.owner.guideView);
        }
        // Returned to the pool only after handleAction has returned, so it is not released while
        // the request is being handled.
        actionParams.recycle();
        this.owner.guideView.currentVideoId = this.owner.videoId;
    }
}
