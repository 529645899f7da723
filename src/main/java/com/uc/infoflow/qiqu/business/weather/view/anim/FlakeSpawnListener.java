/*
 * Each time the flake animator starts, adds fifteen flakes with random settings to the snow view's
 * list. Repeats of the animator add none.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FlakeSpawnListener extends AnimatorListenerAdapter {
	final SnowLayerView snowView;

	FlakeSpawnListener(SnowLayerView snowView) {
		this.snowView = snowView;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		for (int i = 0; i < 15; i++) {
			snowView.flakes.add(snowView.new Flake());
		}
	}
}
