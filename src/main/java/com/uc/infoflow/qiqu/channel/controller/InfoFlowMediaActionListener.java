package com.uc.infoflow.qiqu.channel.controller;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.MediaActionListener;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

/**
 * The home feed's receiver of its video cards' media actions (action 515, open the floating
 * player): the request goes to the video operator now bound to the player as its
 * EVENT_OPEN_FLOATING event, with the card's parameters.
 */
final class InfoFlowMediaActionListener implements MediaActionListener {
    final InfoFlowUiManager owner;

    InfoFlowMediaActionListener(InfoFlowUiManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onMediaAction(ActionParams params) {
        MediaPlayerManager.getInstance().dispatchVideoEvent(MediaPlayerManager.EVENT_OPEN_FLOATING, params);
    }
}
