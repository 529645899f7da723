/*
 * Moves one RainView layer position around a circle of radius centred on (modifyX, modifyY). Each
 * frame it writes the negated, density-scaled point into rainPositions at index and the fraction
 * into rainProgress, then invalidates the view.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;
import android.graphics.PointF;

final class RainMotionListener implements ValueAnimator.AnimatorUpdateListener {

    final RainView rainView;
    final float radius;
    final float modifyX;
    final float modifyY;
    final PointF[] rainPositions;
    final int index;
    final float[] rainProgress;

    RainMotionListener(RainView rainView, float radius, float modifyX, float modifyY, PointF[] rainPositions, int index, float[] rainProgress) {
        this.rainView = rainView;
        this.radius = radius;
        this.modifyX = modifyX;
        this.modifyY = modifyY;
        this.rainPositions = rainPositions;
        this.index = index;
        this.rainProgress = rainProgress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = animation.getAnimatedFraction();

        double radian = progress * 2 * Math.PI;
        float c = radius * (float) Math.cos(radian) + modifyX;
        float s = (float) Math.sin(radian) * radius + modifyY;

        // For example, fraction 0.5, radius 2.5 and modifiers (0, 2.5) give c = -2.5 and s = 2.5,
        // so the stored point is (2.5, -2.5) times density.
        rainPositions[index].set(-c * rainView.getResources().getDisplayMetrics().density, -s * rainView.getResources().getDisplayMetrics().density);
        rainProgress[index] = progress;

        rainView.invalidate();
    }

}
