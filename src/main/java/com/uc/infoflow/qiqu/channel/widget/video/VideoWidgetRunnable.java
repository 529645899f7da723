package com.uc.infoflow.qiqu.channel.widget.video;

import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

/**
 * Posted when the immersion window is shown again with its videos in: the list scroll plays the
 * row on screen again.
 */
public final class VideoWidgetRunnable implements Runnable {
    final ImmersionVideoWindow owner;

    public VideoWidgetRunnable(ImmersionVideoWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MediaPlayerManager.getInstance().scrollListDelayed(owner.immersionView.contentList, 0L);
    }
}
