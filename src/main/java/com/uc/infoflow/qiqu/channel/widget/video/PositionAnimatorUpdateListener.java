/*
 * Drives a VideoCard's vertical offset and depth (setOffsetZ) along a linear path on each frame of
 * the VideoManager's side animation. Values are applied only while the card still sits at the
 * position captured when this listener was built. Once the card has moved, the owner's shared
 * sideAnimator is cancelled instead.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.ValueAnimator;

final class PositionAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoCard targetView;
    final VideoManager owner;
    final int targetPosition;
    final float startValue;
    final float rangeValue;
    final float startAlpha;
    final float alphaRange;

    PositionAnimatorUpdateListener(VideoManager videoManager, VideoCard videoCard, int i, float f, float f2, float f3, float f4) {
        this.owner = videoManager;
        this.targetView = videoCard;
        this.targetPosition = i;
        this.startValue = f;
        this.rangeValue = f2;
        this.startAlpha = f3;
        this.alphaRange = f4;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = 0.0f;
        // The position check runs on every frame, so a card that has been recycled to another slot
        // mid-animation stops being moved.
        if (this.targetView.getPosition() == this.targetPosition) {
            float offsetY;
            float animatedFraction = valueAnimator.getAnimatedFraction();
            VideoCard videoCard = this.targetView;
            // In owner state 2, both offset and depth are pinned to 0 rather than interpolated.
            // Otherwise, for example, start 0 and range 100 at fraction 0.3 give offsetY 30.
            if (this.owner.state == 2) {
                offsetY = 0.0f;
            } else {
                offsetY = this.startValue + (this.rangeValue * animatedFraction);
            }
            videoCard.setOffsetY(offsetY);
            videoCard = this.targetView;
            if (this.owner.state != 2) {
                f = this.startAlpha + (animatedFraction * this.alphaRange);
            }
            videoCard.setOffsetZ(f);
            return;
        }
        this.owner.sideAnimator.cancel();
    }
}
