/*
 * Forwards any click to the FullscreenPanel's observer as message 10033, with no parameters.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.view.View;

final class ControlBarClickListener implements View.OnClickListener {
    final FullscreenPanel controlBar;

    ControlBarClickListener(FullscreenPanel controlBar) {
        this.controlBar = controlBar;
    }

    @Override
    public final void onClick(View view) {
        this.controlBar.observer.handleMessage(10033, null, null);
    }
}
