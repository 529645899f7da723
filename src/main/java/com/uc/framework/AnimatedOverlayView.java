/*
 * Relays animator start, update, end, cancel and repeat events to an optional AnimationForwarder
 * and repaints itself on every update frame. Static state, shared by all instances, records
 * whether an animation is running and which visibility hide() gives the view behind.
 * onAnimationStart resets that visibility to 4 (View.INVISIBLE), so a value passed to
 * setHideVisibility before a start is overwritten.
 */
package com.uc.framework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public final class AnimatedOverlayView extends View implements Animator.AnimatorListener,
		ValueAnimator.AnimatorUpdateListener, IRendererCallBack {
	/**
	 * Subclasses supply onAnimationUpdate; the start and end overrides only defer to
	 * AnimatorListenerAdapter.
	 */
	public static abstract class AnimationForwarder extends
			AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
		IRendererCallBack callback;

		public AnimationForwarder() {
		}

		@Override
		public void onAnimationStart(final Animator animator) {
			super.onAnimationStart(animator);
		}

		@Override
		public void onAnimationEnd(final Animator animator) {
			super.onAnimationEnd(animator);
		}
	}

	/**
	 * Static, so any instance's onAnimationStart sets it and any instance's onAnimationEnd clears
	 * it; onAnimationCancel leaves it as it is.
	 */
	private static boolean animating;
	private static int hideVisibility;
	private Rect dirtyRect;
	private OverlayView behindView;
	private AnimationForwarder listener;
	/**
	 * -1 limits update repaints to dirtyRect; draw moves 0 to 1 while a listener is attached.
	 */
	private int invalidateMode;

	public AnimatedOverlayView(final Context context) {
		super(context);
	}

	public static void setHideVisibility(final int hideVisibility) {
		AnimatedOverlayView.hideVisibility = hideVisibility;
	}

	public static boolean isAnimating() {
		return AnimatedOverlayView.animating;
	}

	@Override
	public final void draw(final Canvas canvas) {
		if (this.listener != null && this.invalidateMode == 0) {
			this.invalidateMode = 1;
		}
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
		if (this.listener != null) {
			this.listener.onAnimationUpdate(valueAnimator);
			// Mode -1 repaints only dirtyRect; any other value repaints the whole view.
			if (this.invalidateMode == -1) {
				this.invalidate(this.dirtyRect);
			} else {
				this.invalidate();
			}
		}
	}

	@Override
	public final void onAnimationStart(final Animator animator) {
		if (this.listener != null) {
			this.listener.onAnimationStart(animator);
		}
		AnimatedOverlayView.hideVisibility = 4;
		AnimatedOverlayView.animating = true;
	}

	@Override
	public final void onAnimationEnd(final Animator animator) {
		// Cleared before forwarding, so the forwarder already sees isAnimating() as false.
		AnimatedOverlayView.animating = false;
		if (this.listener != null) {
			this.listener.onAnimationEnd(animator);
		}
	}

	@Override
	public final void onAnimationCancel(final Animator animator) {
		if (this.listener != null) {
			this.listener.onAnimationCancel(animator);
		}
	}

	@Override
	public final void onAnimationRepeat(final Animator animator) {
		if (this.listener != null) {
			this.listener.onAnimationRepeat(animator);
		}
	}

	@Override
	public final void hide() {
		this.setVisibility(4);
		if (this.listener != null) {
			this.listener.callback = null;
			this.listener = null;
		}
		if (this.behindView != null) {
			this.behindView.setVisibility(AnimatedOverlayView.hideVisibility);
		}
	}
}
