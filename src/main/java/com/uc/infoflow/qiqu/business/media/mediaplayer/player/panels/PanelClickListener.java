/*
 * Forwards a click on the ProgressView control it is attached to as message 10054 to the panel's
 * observer, with no parameters.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.view.View;

final class PanelClickListener implements View.OnClickListener {
    final ProgressView panel;

    PanelClickListener(ProgressView progressView) {
        this.panel = progressView;
    }

    @Override
    public final void onClick(View v) {
        panel.observer.handleMessage(10054, null, null);
    }
}
