/*
 * Row of six image views showing a rolling highlight: each step gives the next dot the last
 * drawable and moves every other dot one drawable lower. Drawables must be added with addDrawable,
 * and resetDots called, before rollDots runs, because a step needs the index array and at least
 * one drawable. rollRunnable repeats the steps while running is true and the duration has not
 * expired.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RollingDots extends LinearLayout {
	public List dotViews;
	public List drawables;
	/**
	 * For each dot, the index into drawables it shows; the last index marks the current dot and 0
	 * is the resting look.
	 */
	int[] dotIndices;
	int currentIndex;
	/**
	 * Delay between steps, in milliseconds.
	 */
	public int interval = 200;
	/**
	 * Total run time in milliseconds counted from mStartTime; 0 or less keeps rolling until
	 * running is cleared.
	 */
	public int mDuration = 0;
	public long mStartTime = 0L;
	public boolean running = false;
	public Runnable rollRunnable;
	private Context mContext;

	public RollingDots(Context context) {
		super(context);
		this.currentIndex = 0;
		init(context);
	}

	public RollingDots(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.currentIndex = 0;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
		dotViews = new ArrayList();
		drawables = new ArrayList();
		rollRunnable = new DotsRunnable(this);
		createDots();
	}

	private void createDots() {
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, -2);
		for (int i = 0; i < 6; i++) {
			ImageView imageview = new ImageView(mContext);
			addView(imageview, layoutparams);
			dotViews.add(imageview);
		}
	}

	// advances the highlighted dot by one step and schedules the next step
	void rollDots() {
		if (running) {
			long now = AnimationUtils.currentAnimationTimeMillis();
			// With 6 dots and 4 drawables, the new current dot gets 3, the previous one drops to 2
			// and the one before that to 1, leaving a fading trail.
			if (mDuration <= 0 || now - mStartTime <= mDuration) {
				int i = dotViews.size();
				for (int k = 0; k < i; k++) {
					if (dotIndices[k] > 0) {
						dotIndices[k]--;
					}
				}
				currentIndex = (currentIndex + 1) % i;
				dotIndices[currentIndex] = drawables.size() - 1;
				for (int j = 0; j < i; j++) {
					int k = dotIndices[j];
					Drawable drawable = (Drawable) drawables.get(k);
					ImageView imageview = (ImageView) dotViews.get(j);
					imageview.setImageDrawable(drawable);
				}
				// Once the duration has passed this is skipped, which ends the rolling.
				postDelayed(rollRunnable, interval);
			}
		}
	}

	public final void resetDots() {
		// Pending steps are cancelled first so a queued roll cannot run on the reset state.
		removeCallbacks(rollRunnable);
		int i = dotViews.size();
		// The array is reallocated only when the number of dots has changed.
		if (dotIndices == null || dotIndices.length != i) {
			this.dotIndices = null;
			this.dotIndices = new int[i];
		}
		for (int k = 0; k < i; k++) {
			dotIndices[k] = 0;
		}
		currentIndex = 0;
		// Dot 0 starts highlighted with the last drawable.
		dotIndices[currentIndex] = drawables.size() - 1;
		for (int j = 0; j < i; j++) {
			int k = dotIndices[j];
			Drawable drawable = (Drawable) drawables.get(k);
			ImageView imageview = (ImageView) dotViews.get(j);
			imageview.setImageDrawable(drawable);
		}
	}

	public final void addDrawable(Drawable drawable) {
		drawables.add(drawable);
	}
}
