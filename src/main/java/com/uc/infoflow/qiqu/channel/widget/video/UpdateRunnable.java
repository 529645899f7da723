/*
 * Runnable that calls startStateAnimation on its VideoManager when run, so the call can be posted.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

final class UpdateRunnable implements Runnable {
    final VideoManager owner;

    UpdateRunnable(VideoManager videoManager) {
        owner = videoManager;
    }

    @Override
    public final void run() {
        owner.startStateAnimation();
    }
}
