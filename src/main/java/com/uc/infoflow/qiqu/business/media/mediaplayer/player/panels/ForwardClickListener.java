/*
 * Forwards a click on a ControlBar view to the panel's observer as message 10027, passing no
 * parameters.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {

    final ControlBar panel;

    ForwardClickListener(ControlBar panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.observer.handleMessage(10027, null, null);
    }
}
