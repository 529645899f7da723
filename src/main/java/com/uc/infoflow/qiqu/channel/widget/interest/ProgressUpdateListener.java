/*
 * On each frame of an integer animation, clamps the value to 0–100 as the progress view's target,
 * redraws the view, and sends message 1 with the raw value to its handler 100 ms later.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;
import android.os.Message;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ProgressView progressView;

	ProgressUpdateListener(ProgressView progressView) {
		this.progressView = progressView;
	}

	public final void onAnimationUpdate(ValueAnimator updatedAnimation) {
		int value = ((Integer) updatedAnimation.getAnimatedValue()).intValue();
		int newProgress = Math.max(0, Math.min(100, value));
		this.progressView.targetValue = newProgress;
		this.progressView.invalidate();
		Message message = Message.obtain();
		message.what = 1;
		// arg1 holds the unclamped value, e.g. 130 while targetValue is 100.
		message.arg1 = value;
		this.progressView.handler.sendMessageDelayed(message, 100);
	}
}
