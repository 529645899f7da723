/*
 * Per frame, turns the loading animator's value into two opposite radii on LoadingCircleView and
 * redraws it while it is shown.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

final class LoadingPulseListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingCircleView owner;

    LoadingPulseListener(LoadingCircleView view) {
        this.owner = view;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = ((Float)animator.getAnimatedValue()).floatValue();
        this.owner.leftRadius = (int)((float)this.owner.maxRadius * value);
        // The factor 1.66 - value mirrors the left circle: with maxRadius 10 and value 0.8, left
        // is 8 and right is (int)(10*0.86) = 8; at value 1.0, left is 10 and right is 6.
        this.owner.rightRadius = (int)((float)this.owner.maxRadius * (1.6600001F - value));
        // While hidden, the radii still update but no redraw is requested.
        if(this.owner.isShown()) {
            this.owner.invalidate();
        }

    }
}
