package com.uc.infoflow.qiqu.channel.widget.video;

/**
 * Runs a step on the given ImmersionVideoWindow when posted.
 */
public final class VideoWidgetRunnable implements Runnable {
    final ImmersionVideoWindow owner;

    public VideoWidgetRunnable(ImmersionVideoWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ImmersionVideoWindow.access$2400(owner);
    }
}
