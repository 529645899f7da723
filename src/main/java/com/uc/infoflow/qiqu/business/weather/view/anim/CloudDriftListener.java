/*
 * Update listener that moves one cloud slot of a CloudLayerView around a circle. Each frame it
 * turns the animated fraction into an angle and writes the negated, density-scaled point into the
 * shared position array at its index. It also records the fraction in the shared progress array
 * and invalidates the target so it redraws.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;
import android.graphics.PointF;

final class CloudDriftListener implements ValueAnimator.AnimatorUpdateListener {

    final CloudLayerView target;
    final float radius;
    final float modifyX;
    final float modifyY;
    final PointF[] cloudPositions;
    final int index;
    final float[] cloudProgress;

    CloudDriftListener(CloudLayerView target, float radius, float modifyX, float modifyY, PointF[] cloudPositions, int index, float[] cloudProgress) {
        this.target = target;
        this.radius = radius;
        this.modifyX = modifyX;
        this.modifyY = modifyY;
        this.cloudPositions = cloudPositions;
        this.index = index;
        this.cloudProgress = cloudProgress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = animation.getAnimatedFraction();

        double radian = progress * 2 * Math.PI;
        float c = radius * (float) Math.cos(radian) + modifyX;
        float s = (float) Math.sin(radian) * radius + modifyY;

        // Offsets are in dp and multiplied by density. For example, fraction 0.25, radius 5 and
        // both modifiers 0 give angle π/2, so c = 0 and s = 5, and the point stored is (0, -5 ×
        // density).
        cloudPositions[index].set(-c * target.getResources().getDisplayMetrics().density, -s * target.getResources().getDisplayMetrics().density);
        cloudProgress[index] = progress;

        target.invalidate();
    }

}
