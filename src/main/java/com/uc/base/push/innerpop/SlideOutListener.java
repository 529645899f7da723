/*
 * Slide-out animator listener that dismisses the pop when the animation ends, so swipes and the
 * auto-dismiss slide both finish in removal.
 */
package com.uc.base.push.innerpop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SlideOutListener extends AnimatorListenerAdapter {

	final InnerPopController controller;
	
	SlideOutListener(InnerPopController owner) {
		controller = owner;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		controller.dismiss();
	}
}
