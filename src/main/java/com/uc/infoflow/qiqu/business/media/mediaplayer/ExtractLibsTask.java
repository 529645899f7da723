/*
 * Runs doExtract with the given directories, the fixed name "u3player" and the view type code. It
 * sets the shared extractor's flags from this worker thread and then posts the outcome to
 * mHandler.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

/**
 * Extracts the video core's native libraries off the main thread, then reports the result to the
 * extractor's listener on the extractor's handler.
 */
final class ExtractLibsTask implements Runnable {
    final VideoSoExtractor state;
    private final String apkDir;
    private final String libDir;
    private final String tempDir;
    private final int viewTypeCode;

    ExtractLibsTask(VideoSoExtractor extractor, String apkDir, String libDir, String tempDir, int viewTypeCode) {
        this.state = extractor;
        this.apkDir = apkDir;
        this.libDir = libDir;
        this.tempDir = tempDir;
        this.viewTypeCode = viewTypeCode;
    }

    @Override
    public final void run() {
        if (this.state.doExtract(this.apkDir, this.libDir, this.tempDir, "u3player", this.viewTypeCode)) {
            this.state.isReady = true;
            // The success report goes through SoExtractSuccessTask, which is handed this task.
            this.state.mHandler.post(new SoExtractSuccessTask(this));
        } else {
            this.state.isFailed = true;
            this.state.extracting = false;
            this.state.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the post runs on the handler's thread, so a
                    // listener set or cleared in the meantime is the one used.
                    if (ExtractLibsTask.this.state.listener != null) {
                        ExtractLibsTask.this.state.listener.onSoExtractFail();
                    }
                }
            });
        }
    }
}
