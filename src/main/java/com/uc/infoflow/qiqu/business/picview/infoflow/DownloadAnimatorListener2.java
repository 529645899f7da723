/*
 * Listens to an animation of a PicDownloadAnimateLayer: when it starts, the layer's container
 * background is set to color 0, which is fully transparent, and when it ends, the layer's cancel
 * is called.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class DownloadAnimatorListener2 extends AnimatorListenerAdapter {
    final PicDownloadAnimateLayer layer;

    public DownloadAnimatorListener2(PicDownloadAnimateLayer picDownloadAnimateLayer) {
        this.layer = picDownloadAnimateLayer;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.layer.container.setBackgroundColor(0);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.layer.cancel();
    }
}
