/*
 * Handles a tap on the overlay placed over cards while immersed by asking the shared VideoManager
 * for EXPANDING and then IMMERSING, when those switches are accepted.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

final class ImmersionOverlayClickListener implements View.OnClickListener {
	final VideoCard videoWidget;

    ImmersionOverlayClickListener(VideoCard videoWidget) {
        this.videoWidget = videoWidget;
    }

    @Override
    public final void onClick(View view) {
        VideoManager.getInstance().switchState(VideoManager.EXPANDING);
        VideoManager.getInstance().switchState(VideoManager.IMMERSING);
    }
}
