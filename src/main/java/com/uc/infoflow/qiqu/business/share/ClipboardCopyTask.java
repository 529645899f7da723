package com.uc.infoflow.qiqu.business.share;

/**
 * Puts the prepared share image's path on the clipboard.
 */
final class ClipboardCopyTask implements Runnable {
    final ShareImageHelper helper;
    final String imagePath;

    ClipboardCopyTask(ShareImageHelper helper, String imagePath) {
        this.helper = helper;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        ClipboardHelper.copyToClipboard(this.imagePath);
    }
}
