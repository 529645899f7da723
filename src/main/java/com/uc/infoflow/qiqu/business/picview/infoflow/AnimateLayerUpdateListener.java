/*
 * Copies the animator's fraction, from 0 to 1, into the layer's progress view on each frame and
 * invalidates the view so it redraws.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.animation.ValueAnimator;

public final class AnimateLayerUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final PicDownloadAnimateLayer layer;

    public AnimateLayerUpdateListener(PicDownloadAnimateLayer layer) {
        this.layer = layer;
    }

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		PicDownloadAnimateLayer.DownloadProgressView progressView = layer.progressView;
		progressView.progress = animation.getAnimatedFraction();
        progressView.invalidate();
	}

}
