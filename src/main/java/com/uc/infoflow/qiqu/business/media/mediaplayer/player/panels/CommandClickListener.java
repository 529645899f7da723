/*
 * Forwards a click on a ControlBar view to the panel's observer as message 10026, with both
 * parameters null.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.view.View;

final class CommandClickListener implements View.OnClickListener {

    final ControlBar panel;

    CommandClickListener(ControlBar panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.observer.handleMessage(10026, null, null);
    }
}
