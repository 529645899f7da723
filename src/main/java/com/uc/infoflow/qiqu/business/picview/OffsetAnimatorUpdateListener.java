package com.uc.infoflow.qiqu.business.picview;

import android.animation.ValueAnimator;

/**
 * One frame of switching a picture's upward offset on or off: the animated fraction of its
 * targetOffset becomes the shift the attacher draws with.
 */
final class OffsetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final PhotoImageView imageView;

    OffsetAnimatorUpdateListener(PhotoImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.imageView.currentOffset = (int) (this.imageView.targetOffset * (Float) animator.getAnimatedValue());
        this.imageView.mAttacher.offsetY = this.imageView.currentOffset;
        this.imageView.mAttacher.applyMatrix();
    }
}
