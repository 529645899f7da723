/*
 * Drives a TintableView's tint toward opaque black as an animation runs: each frame raises the
 * tint alpha from 0 to 255 and moves each color channel linearly from its start value to 0, then
 * redraws.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

public final class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final TintableView view;
	final int startRed;
	final int startGreen;
	final int startBlue;

	public ColorAnimatorListener(TintableView tintableView, int red, int green, int blue) {
		this.view = tintableView;
		this.startRed = red;
		this.startGreen = green;
		this.startBlue = blue;
	}

	public final void onAnimationUpdate(ValueAnimator animation) {
		this.view.tintAlpha = Math.round(255.0f * animation.getAnimatedFraction());
		// Example: startRed 200 at fraction 0.25 gives 200 + round(-50) = 150.
		this.view.red = this.startRed + Math.round((0 - this.startRed) * animation.getAnimatedFraction());
		this.view.green = this.startGreen + Math.round((0 - this.startGreen) * animation.getAnimatedFraction());
		this.view.blue = this.startBlue + Math.round((0 - this.startBlue) * animation.getAnimatedFraction());
		this.view.invalidate();
	}
}
