/*
 * Animates the circle radius of a ChannelTabItemView, copying each float frame into circleRadius
 * and redrawing only the given rectangle.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;
import android.graphics.Rect;

final class FloatAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ChannelTabItemView target;
	final Rect dirtyRect;

	FloatAnimationUpdateListener(ChannelTabItemView target, Rect dirtyRect) {
		this.target = target;
		this.dirtyRect = dirtyRect;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		// Needs a float animator; an Integer value would fail this cast.
		target.circleRadius = (float) valueAnimator.getAnimatedValue();
		target.invalidate(dirtyRect);
	}

}
