/*
 * Removes the video widget's snapshot and clears its snapshot-showing flag, which reverses what
 * the capture listeners set. It does nothing when videoWidget is null.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow.callback;

final class SnapshotCleanupTask implements Runnable {
    final VideoCommentWebWinHandler host;

    SnapshotCleanupTask(VideoCommentWebWinHandler host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (this.host.videoWidget != null) {
            this.host.videoWidget.removeSnapShort();
            this.host.videoWidget.setSnapshotShowing(false);
        }
    }
}
