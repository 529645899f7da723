/*
 * Forwards clicks on the ControlBar switch button to the bar's observer as message 10045, with no
 * parameters.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.view.View;

final class SwitchClickListener implements View.OnClickListener {
    final ControlBar view;

    SwitchClickListener(ControlBar controlBar) {
        this.view = controlBar;
    }

    @Override
    public final void onClick(View v) {
        this.view.observer.handleMessage(10045, null, null);
    }
}
