package com.uc.infoflow.qiqu.webcontent.webwindow.callback;

final class SnapshotCleanupTask implements Runnable {
    final VideoSnapshotWindow host;

    SnapshotCleanupTask(VideoSnapshotWindow host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Does nothing if the primary view is already gone; otherwise removes the snapshot and
        // clears the showing flag.
        if (this.host.primaryView != null) {
            this.host.primaryView.removeSnapShort();
            this.host.primaryView.setSnapshotShowing(false);
        }
    }
}
