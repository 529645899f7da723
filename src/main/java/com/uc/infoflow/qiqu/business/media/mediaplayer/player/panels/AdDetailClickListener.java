/*
 * Sends message 10048, with no parameters, to the ProgressView's observer whenever the ad detail
 * text is clicked.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.view.View;

final class AdDetailClickListener implements View.OnClickListener {

    final ProgressView adView;

    AdDetailClickListener(ProgressView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View v) {
        adView.observer.handleMessage(10048, null, null);
    }
}
