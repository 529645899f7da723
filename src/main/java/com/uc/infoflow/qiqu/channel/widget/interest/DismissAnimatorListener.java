/*
 * Forwards only the end of an animation to the widget's onDismissAnimationEnd, ignoring start,
 * cancel and repeat.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.Animator;

final class DismissAnimatorListener implements Animator.AnimatorListener {
	final InterestWidget widget;

	DismissAnimatorListener(InterestWidget interestWidget) {
		this.widget = interestWidget;
	}

	public final void onAnimationStart(Animator animation) {
	}

	/**
	 * Also runs after a cancel, since Android calls onAnimationEnd following onAnimationCancel.
	 */
	public final void onAnimationEnd(Animator animation) {
		this.widget.onDismissAnimationEnd();
	}

	public final void onAnimationCancel(Animator animation) {
	}

	public final void onAnimationRepeat(Animator animation) {
	}
}
