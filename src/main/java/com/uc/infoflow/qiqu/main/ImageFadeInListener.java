/*
 * When the layout's fade starts, shows the overlay view and sets the overlay and base alpha to
 * zero, so the crossfade begins from fully transparent images.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ImageFadeInListener extends AnimatorListenerAdapter {
	final DualImageLayout layout;

	ImageFadeInListener(DualImageLayout imageLayout) {
		layout = imageLayout;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		layout.overlayView.setVisibility(View.VISIBLE);
		layout.overlayView.setAlpha(0.0F);
		layout.baseView.setAlpha(0.0F);
	}
}
