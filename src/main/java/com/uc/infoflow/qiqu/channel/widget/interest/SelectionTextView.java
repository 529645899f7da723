/*
 * Text label that cross-fades between an unselected and a selected background drawable using one
 * alpha value from 0 to 255. Two 200 ms ValueAnimators move that value, with this view as their
 * shared update listener. Selection changes pick the target state, animated or immediate, and
 * touch gives press feedback: it fades toward selected on down and back out once the finger passes
 * touch slop, while cancel and outside (4) post a delayed task.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public final class SelectionTextView extends TextView implements ValueAnimator.AnimatorUpdateListener {
	/**
	 * Weight of the selected drawable: 0 shows only the unselected one, and 255 draws the selected
	 * one fully with the unselected one at alpha 0.
	 */
	private int alpha;
	private int downX;
	private int downY;
	private ValueAnimator fadeInAnimator;
	private ValueAnimator fadeOutAnimator;
	private Runnable pressResetRunnable = new ItemRefreshTask(this);
	Drawable selectedDrawable;
	String tag;
	private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	Drawable unselectedDrawable;

	public SelectionTextView(Context context, String text, String tag) {
		super(context);
		this.tag = tag;
		setGravity(Gravity.CENTER);
		setText(text);
	}

	/**
	 * Backgrounds are drawn before super.draw so the text stays on top; the unselected drawable is
	 * drawn last at 255 − alpha, e.g. alpha 128 gives 127.
	 */
	public final void draw(Canvas canvas) {
		if (this.alpha != 0 && this.selectedDrawable != null) {
			this.selectedDrawable.setAlpha(this.alpha);
			this.selectedDrawable.setBounds(0, 0, getWidth(), getHeight());
			this.selectedDrawable.draw(canvas);
		}
		if (this.unselectedDrawable != null) {
			this.unselectedDrawable.setAlpha(255 - alpha);
			this.unselectedDrawable.setBounds(0, 0, getWidth(), getHeight());
			this.unselectedDrawable.draw(canvas);
		}
		super.draw(canvas);
	}

	/**
	 * Any caller of setSelected gets the animated transition; setSelectedAnimated with false jumps
	 * straight to the end state.
	 */
	public final void setSelected(boolean selected) {
		setSelectedAnimated(selected, true);
	}

	public final void setSelectedAnimated(boolean selected, boolean animated) {
		super.setSelected(selected);
		refreshSelection(animated);
	}

	/**
	 * Without animation only alpha changes and no redraw is requested here.
	 */
	final void refreshSelection(boolean animated) {
		if (isSelected()) {
			animateToSelected(animated);
		} else {
			animateToUnselected(animated);
		}
	}

	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		boolean result = super.onTouchEvent(event);
		int x_now = (int) event.getX();
		int y_now = (int) event.getY();
		switch (action) {
			case 0:
				animateToSelected(true);
				invalidate();
				this.downX = x_now;
				this.downY = y_now;
				return result;
			case 1:
				invalidate();
				return result;
			case 3:
			case 4:
				// restore the highlight to match the selection state shortly after the gesture ends
				removeCallbacks(this.pressResetRunnable);
				postDelayed(this.pressResetRunnable, 100);
				invalidate();
				return result;
			case 2:
				// Moving beyond touch slop on either axis drops the press highlight.
				if (Math.abs(x_now - this.downX) <= this.touchSlop &&
					Math.abs(y_now - this.downY) <= this.touchSlop) {
					return result;
				}
				animateToUnselected(true);
				invalidate();
				return result;
			default:
				return result;
		}
	}

	private void animateToUnselected(boolean anime) {
		if (!anime) {
			this.alpha = 0;
			return;
		} else if (this.fadeOutAnimator == null || !this.fadeOutAnimator.isRunning()) {
			if (this.fadeInAnimator != null && this.fadeInAnimator.isRunning()) {
				this.fadeInAnimator.cancel();
			}
			if (this.alpha != 0) {
				ValueAnimator animator = ValueAnimator.ofInt(new int[]{this.alpha, 0});
				animator.setDuration(200);
				animator.setInterpolator(new LinearInterpolator());
				animator.addUpdateListener(this);
				animator.start();
				this.fadeOutAnimator = animator;
				return;
			}
			return;
		} else {
			return;
		}
	}

	private void animateToSelected(boolean anime) {
		if (!anime) {
			this.alpha = 255;
		} else if (this.fadeInAnimator == null || !this.fadeInAnimator.isRunning()) {
			if (this.fadeOutAnimator != null && this.fadeOutAnimator.isRunning()) {
				this.fadeOutAnimator.cancel();
			}
			if (this.alpha != 255) {
				ValueAnimator animator = ValueAnimator.ofInt(new int[]{this.alpha, 255});
				animator.setDuration(200);
				animator.setInterpolator(new LinearInterpolator());
				animator.addUpdateListener(this);
				animator.start();
				this.fadeInAnimator = animator;
			}
		} else {
			return;
		}
	}

	/**
	 * Shared by both animators; whichever delivers the latest frame sets alpha.
	 */
	public final void onAnimationUpdate(ValueAnimator animation) {
		this.alpha = ((Integer) animation.getAnimatedValue()).intValue();
		invalidate();
	}
}
