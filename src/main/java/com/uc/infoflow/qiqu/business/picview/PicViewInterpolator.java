/*
 * Exponential ease-out: returns 1.001 × (1 − 2^(−10t)) below t = 1, and exactly 1 at t = 1. For
 * example, t = 0.5 gives about 0.970.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.view.animation.Interpolator;

/** Exponential ease-out curve that ends exactly at 1. */
final class PicViewInterpolator implements Interpolator {
	final PicViewHostWindow owner;
	
	PicViewInterpolator(PicViewHostWindow hostWindow) {
		owner = hostWindow;
	}
	
	@Override
	public final float getInterpolation(float t) {
		return (float) (t == 1.0 ? 1.0 : (-Math.pow(2.0, -10.0f * t) + 1.0) * 1.001);
	}
}
