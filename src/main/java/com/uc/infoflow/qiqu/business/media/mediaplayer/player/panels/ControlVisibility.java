/*
 * Visibility rule whose isVisible is computed live from the shared PlayerCallBackData rather than
 * fixed. The view shows while the player is buffering or seeking.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;

/**
 * This Is Buffer and Seek Status.
 */
final class ControlVisibility extends ControlBar.VisibilityState {

    final ControlBar panel;

    ControlVisibility(ControlBar panel) {
        super(true);
        this.panel = panel;
    }

    @Override
    public final boolean isVisible() {
        PlayerCallBackData callBackData = PlayerCallBackData.getInstance();
        return callBackData.isBuffering || callBackData.seeking;
    }
}
