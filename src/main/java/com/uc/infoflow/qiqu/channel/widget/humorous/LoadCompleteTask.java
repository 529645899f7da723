package com.uc.infoflow.qiqu.channel.widget.humorous;

import com.uc.imagecodec.export.ImageDrawable;

/**
 * Delivers a decoded drawable, which may be null, to the proxy's load callback. Nothing happens
 * when no load callback is set.
 */
final class LoadCompleteTask implements Runnable {
    final GifLoadRunnable owner;
    final ImageDrawable drawable;

    LoadCompleteTask(GifLoadRunnable runnable, ImageDrawable d) {
        owner = runnable;
        drawable = d;
    }

    @Override
    public final void run() {
        if (owner.proxy.loadCallback != null) {
            owner.proxy.loadCallback.onLoadComplete(drawable);
        }
    }
}
