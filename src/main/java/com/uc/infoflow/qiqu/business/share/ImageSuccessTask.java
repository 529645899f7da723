/*
 * A Runnable that carries a prepared share image's path and, when run, passes it to the given
 * listener's handleImageSuccess.
 */
package com.uc.infoflow.qiqu.business.share;

/**
 * Reports a prepared share image to the listener.
 */
final class ImageSuccessTask implements Runnable {
    final ShareImageHelper helper;
    final ShareImageHelper.ImageListener listener;
    final String imagePath;

    ImageSuccessTask(ShareImageHelper helper, ShareImageHelper.ImageListener listener, String imagePath) {
        this.helper = helper;
        this.listener = listener;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        // The listener is dereferenced directly, so it must not be null.
        this.listener.handleImageSuccess(this.imagePath);
    }
}
