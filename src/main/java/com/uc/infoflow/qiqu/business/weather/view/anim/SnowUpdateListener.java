/*
 * Moves every flake by the change in the animator's fraction since the last frame, resets flakes
 * that pass the bottom, then redraws.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;

import java.util.Iterator;

final class SnowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SnowLayerView snowView;

	SnowUpdateListener(SnowLayerView snowView) {
		this.snowView = snowView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		float labdaNumber = animator.getAnimatedFraction();
		// abs keeps the step positive while the reversing animator runs backwards. From 0.40 to
		// 0.42 with speed 1.5, a flake at y -0.5 gets step 0.03, so x changes by -0.015 and y
		// becomes -0.47.
		float delta = Math.abs(this.snowView.lastFraction - labdaNumber);
		Iterator iterator = this.snowView.flakes.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				this.snowView.lastFraction = labdaNumber;
				this.snowView.invalidate();
				return;
			}
			SnowLayerView.Flake flake = (SnowLayerView.Flake) iterator.next();
			float step = flake.speed * delta;
			flake.xFraction += flake.yFraction * step;
			flake.yFraction += step;
			if (flake.yFraction > 1.0F)
				flake.reset();
		}
	}
}
