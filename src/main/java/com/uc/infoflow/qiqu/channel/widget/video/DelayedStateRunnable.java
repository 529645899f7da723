/*
 * Runnable that starts the video manager's state animation and then switches it to state 5, but
 * only while the media player reports video state 1.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

public final class DelayedStateRunnable implements Runnable {
    final VideoManager widget;

    public DelayedStateRunnable(VideoManager widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        widget.startStateAnimation();
        if (MediaPlayerManager.getInstance().getVideoState() == 1) {
            widget.switchState(5);
        }
    }
}
