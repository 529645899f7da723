/*
 * Packs the card's article, duration, URL, title, playback position, share source and the card
 * itself into pooled action parameters. It hands them to the card as action 510, recycles them,
 * and then records a share statistic.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionCard;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

final class ShareClickListener implements View.OnClickListener {

	final VideoCard2 owner;
	final String shareSource;
	
    ShareClickListener(VideoCard2 owner, String shareSource) {
        this.owner = owner;
        this.shareSource = shareSource;
    }

    @Override
    public final void onClick(View view) {
        ActionParams param = ActionParams.obtain();
        param.put(ParamKeys.ARTICLE, owner.article);
        param.put(ParamKeys.DURATION, owner.duration);
        param.put(ParamKeys.TYPE, 2);
        // The article must be an Article and the card an ImmersionCard, because these casts throw
        // ClassCastException otherwise.
        param.put(ParamKeys.URL, ((Article)owner.article).getUrl());
        param.put(ParamKeys.TITLE, ((Article)owner.article).getSecondaryInfo().title);
        param.put(ParamKeys.POSITION, ((ImmersionCard)owner).currentPosition);
        param.put(ParamKeys.SOURCE, shareSource);
        param.put(ParamKeys.WIDGET, owner);
        owner.handleAction(510, param, null);
        param.recycle();
        // A view with id 1001 is reported through reportPlayerEndOp against the media player's
        // channel id. Any other view, or a null one, is reported as a card share with the video id
        // and duration.
        if (view != null && view.getId() == 1001) {
            WaStatTracker.getInstance();
            WaStatTracker.reportPlayerEndOp(MediaPlayerManager.getInstance().channelId, "share");
        } else {
            WaStatTracker.getInstance();
            WaStatTracker.reportVideoCard("share", owner.videoId, owner.duration);
        }
    }
}
