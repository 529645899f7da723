/*
 * Animator update step that moves a PhotoImageView vertically by the animated fraction of its
 * scroll slot.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.animation.ValueAnimator;

final class PicViewScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PhotoImageView photoImageView;

    PicViewScaleUpdateListener(PhotoImageView owner) {
        photoImageView = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // A value of 0.5 with a slot of 300 gives 150, truncated to an int; the attacher is given
        // the same offset before the redraw.
        photoImageView.translateY = (int)((((Float)animator.getAnimatedValue()).floatValue() * ((float)photoImageView.mScrollSlot)));
        photoImageView.mAttacher.translateY = photoImageView.translateY;
        photoImageView.invalidate();
    }
}
