package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Opens the target window from the card's bounds to the whole window: each edge moves from the
 * card edge by its distance to the window edge, and the source window dims as it goes. Frames
 * whose bounds or alpha did not change are skipped.
 */
final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeMediaCardAnimator cardAnimator;
    final int top;
    final int topDistance;
    final int left;
    final int leftDistance;
    final int right;
    final int rightDistance;
    final int bottom;
    final int bottomDistance;
    final Rect clipRect;

    AnimationUpdateListener(WeMediaCardAnimator weMediaCardAnimator, int top, int topDistance, int left,
            int leftDistance, int right, int rightDistance, int bottom, int bottomDistance, Rect clipRect) {
        this.cardAnimator = weMediaCardAnimator;
        this.top = top;
        this.topDistance = topDistance;
        this.left = left;
        this.leftDistance = leftDistance;
        this.right = right;
        this.rightDistance = rightDistance;
        this.bottom = bottom;
        this.bottomDistance = bottomDistance;
        this.clipRect = clipRect;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        WeMediaCardAnimator animator = this.cardAnimator;
        int l = (int) (this.left - this.leftDistance * fraction);
        int t = (int) (this.top - this.topDistance * fraction);
        int r = (int) (this.right + this.rightDistance * fraction);
        int b = (int) (this.bottom + this.bottomDistance * fraction);
        if (l != animator.lastLeft || t != animator.lastTop || r - l != animator.lastWidth || b - t != animator.lastHeight) {
            animator.lastLeft = l;
            animator.lastTop = t;
            animator.lastWidth = r - l;
            animator.lastHeight = b - t;
            this.clipRect.set(l, t, r, b);
            animator.targetView.setClipBounds(this.clipRect);
            animator.clipView.setClipBounds(this.clipRect);
        }
        if (fraction != animator.lastAlpha) {
            animator.lastAlpha = fraction;
            animator.maskView.setAlpha(fraction);
        }
    }
}
