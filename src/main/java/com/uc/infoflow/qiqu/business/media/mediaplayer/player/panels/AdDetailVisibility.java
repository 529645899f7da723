/*
 * Visibility rule for the ad detail text: its isVisible ignores the false passed to the base and
 * is true exactly while PlayerCallBackData reports full screen.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;

final class AdDetailVisibility extends ProgressView.VisibleFlag {

    final ProgressView adView;

    AdDetailVisibility(ProgressView adView) {
        super(false);
        this.adView = adView;
    }

    @Override
    public final boolean isVisible() {
        return PlayerCallBackData.getInstance().isFullScreen;
    }
}
