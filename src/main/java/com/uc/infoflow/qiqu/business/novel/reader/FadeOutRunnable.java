/*
 * Runnable that fades the host's download tip view from fully opaque to transparent over 300 ms.
 * Completion is handed to a FadeOutListener built from this runnable.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.animation.ObjectAnimator;

final class FadeOutRunnable implements Runnable {
   final  NovelReaderHost target;

    FadeOutRunnable(NovelReaderHost novelReaderHost) {
        target = novelReaderHost;
    }

    public final void run() {
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(target.downloadTipView, "alpha", new float[]{1.0f, 0.0f});
        fadeOutAnimator.setDuration(300L);
        fadeOutAnimator.addListener(new FadeOutListener(this));
        fadeOutAnimator.start();
    }
}
