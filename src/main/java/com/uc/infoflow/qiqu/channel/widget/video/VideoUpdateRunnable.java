package com.uc.infoflow.qiqu.channel.widget.video;

import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

/**
 * Posted 200 ms after a video card is unbound: if the card still holds the player then, the
 * playback is reset. Binding the same video again in between removes this task.
 */
final class VideoUpdateRunnable implements Runnable {
    final AbstractVideoWidget widget;

    VideoUpdateRunnable(AbstractVideoWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        if (widget.getVideoWidget() != null && widget.getVideoWidget().hasMediaPlayer()) {
            MediaPlayerManager.getInstance().resetVideo();
        }
    }
}
