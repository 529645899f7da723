/*
 * Hides the guide view, sends action 351 to its observer with no parameters and reports a replay
 * operation against the media player's current channel.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

final class ReplayClickListener implements View.OnClickListener {
	
	final VideoGuideView owner;
	
    ReplayClickListener(VideoGuideView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.setVisibleState(false);
        // The observer is used without a null check, so it must be set before clicks arrive.
        this.owner.observer.handleAction(351, null, null);
        WaStatTracker.getInstance();
        WaStatTracker.reportPlayerEndOp(MediaPlayerManager.getInstance().channelId, "replay");
    }
}
