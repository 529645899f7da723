/*
 * Advances each NightStarView angle except the last by 360 times the fraction change since the
 * previous frame, divided by that layer's speed, then invalidates. While the star bitmaps are null
 * it does nothing and leaves lastFraction unchanged.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;

final class StarRotationListener implements ValueAnimator.AnimatorUpdateListener {

    final NightStarView starView;
    final float[] speeds;

    StarRotationListener(NightStarView starView, float[] speeds) {
        this.starView = starView;
        this.speeds = speeds;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (starView.starBitmaps != null) {
            float progress = animation.getAnimatedFraction();

            float delta = Math.abs(progress - starView.lastFraction);

            // the last layer does not rotate
            for (int i = 0; i < starView.starBitmaps.length - 1; i++) {
                // Wraps to 0 before adding, so an angle can exceed 360 by one step until the next
                // frame.
                if (starView.starAngles[i] >= 360)
                    starView.starAngles[i] = 0;
                starView.starAngles[i] += 360 * (delta / speeds[i]);
            }

            starView.lastFraction = progress;

            starView.invalidate();
        }
    }
}
