/*
 * Forwards any click on its view to the video card view's observer as action 370, with no
 * parameters or result.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {
    final VideoCardView videoWidget;

    ControlClickListener(VideoCardView videoWidget) {
        this.videoWidget = videoWidget;
    }

    @Override
    public final void onClick(View v) {
        videoWidget.observer.handleAction(370, null, null);
    }
}
