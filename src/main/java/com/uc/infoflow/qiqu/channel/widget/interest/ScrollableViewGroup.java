/*
 * Base for horizontally scrolling view groups that drag, fling with an OverScroller and resist
 * being pulled past either edge. Subclasses report the content width and scroll offset and apply
 * deltas through scrollByDelta, which both drags and fling frames call. dispatchTouchEvent owns
 * the VelocityTracker that onTouchEvent reads on release, and touchState is shared between the
 * touch handler and FlingRunnable. When content ends up past an edge, a ValueAnimator whose
 * listener is given this view animates it back into range.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

public abstract class ScrollableViewGroup extends ViewGroup {
	FlingRunnable flinger;
	private int lastX;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	private ValueAnimator scrollAnimator;
	/**
	 * Distance past an edge, in scroll-offset units, at which drag resistance is total; it also
	 * scales the settle animation duration.
	 */
	int scrollRange = 128;
	int touchSlop;
	/**
	 * -1 idle, 0 pressed but within touch slop, 1 dragging, 2 flinging; FlingRunnable stops as
	 * soon as it sees any value other than 2.
	 */
	private int touchState = -1;
	protected VelocityTracker velocityTracker;
	private int downX;

	protected abstract int getContentWidth();

	/**
	 * Positive means the content is pulled past the left edge; offset plus content width below
	 * getWidth() means it is past the right edge.
	 */
	protected abstract int getScrollOffset();

	protected abstract void setScrollOffset(int i);

	protected abstract void scrollByDelta(int i);

	public ScrollableViewGroup(Context context) {
		super(context);
		ViewConfiguration vc = ViewConfiguration.get(getContext());
		this.touchSlop = vc.getScaledTouchSlop();
		this.minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	/**
	 * Feeds every event to the velocity tracker before children or onTouchEvent see it. A down
	 * stops any settle animation, and after up (1) or cancel (3) the tracker is recycled only once
	 * the event has been dispatched, so the up handler can still compute velocity.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);
		boolean cancelled = false;
		switch (event.getAction()) {
			case 0:
				cancelScrollAnimation();
				break;
			case 1:
			case 3:
				cancelled = true;
				break;
		}
		boolean result = super.dispatchTouchEvent(event);
		if (cancelled && this.velocityTracker != null) {
			this.velocityTracker.recycle();
			this.velocityTracker = null;
		}
		return result;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x_now = (int) event.getX();
		switch (action) {
			case 0:
				// A down during a fling goes straight to dragging so the finger catches the
				// content; the fling loop ends on its next frame because the state is no longer 2.
				if (this.touchState != 2) {
					this.touchState = 0;
				} else {
					this.touchState = 1;
				}
				this.downX = x_now;
				this.lastX = this.downX;
				break;
			case 1:
				switch (this.touchState) {
					case 0:
						this.touchState = -1;
						break;
					case 1:
						VelocityTracker vt = this.velocityTracker;
						vt.computeCurrentVelocity(1000, (float) this.maxFlingVelocity);
						int vel = (int) vt.getXVelocity();
						if (Math.abs(vel) <= this.minFlingVelocity) {
							if (!settleIfOutOfBounds()) {
								this.touchState = -1;
								break;
							}
						} else if (!settleIfOutOfBounds()) {
							FlingRunnable runnable;
							int i;
							// Negated so that scroll deltas, later taken as lastFlingPos minus the
							// new scroller position, keep the finger's direction; the start at
							// Integer.MAX_VALUE or 0 leaves room to travel in that direction.
							vel = -vel;
							if (this.flinger == null) {
								runnable = new FlingRunnable();
								this.flinger = runnable;
							} else {
								runnable = this.flinger;
							}
							if (vel < 0) {
								i = Integer.MAX_VALUE;
							} else {
								i = 0;
							}
							runnable.lastFlingPos = i;
							// Holds a speed, not a time: abs(vel) times velocityScale, boosted by
							// overscrollFactor when under maxFlingDistance but capped there.
							// Example: 400 becomes 640, then is capped to 500; 800 stays 800.
							int duration = (int) (runnable.velocityScale * ((float) Math.abs(vel)));
							if (duration < runnable.maxFlingDistance) {
								int i2;
								duration = (int) (((float) duration) * runnable.overscrollFactor);
								if (duration > runnable.maxFlingDistance) {
									i2 = runnable.maxFlingDistance;
								} else {
									i2 = duration;
								}
								duration = i2;
							}
							// clamp to the system fling velocity bounds and restore the direction
							if (this.minFlingVelocity > 0 && duration < this.minFlingVelocity) {
								duration = vel > 0 ? this.minFlingVelocity : -this.minFlingVelocity;
							} else if (this.maxFlingVelocity > 0 && duration > this.maxFlingVelocity) {
								duration = vel > 0 ? this.maxFlingVelocity : -this.maxFlingVelocity;
							} else if (vel <= 0) {
								duration = -duration;
							}
							// Flings on x only with effectively unbounded limits; edge resistance
							// comes from dampFlingDelta, not the scroller.
							runnable.scroller.fling(i, 0, duration, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
							this.touchState = 2;
							// The runnable reposts itself each frame while the fling lasts.
							post(runnable);
							runnable.running = true;
							break;
						} else {
							break;
						}
						break;
					default:
						break;
				}
				setPressed(false);
				break;
			case 3:
				this.touchState = -1;
				setPressed(false);
				break;
			case 2:
				int newx;
				if (this.lastX == Integer.MIN_VALUE) {
					newx = x_now;
				} else {
					int scrollOffset_left = getScrollOffset();
					int scrollOffset_right = getScrollOffset() + getContentWidth();
					int parentWindth = getWidth();
					double overFactor = 0.0d;
					// Resistance grows with how far past an edge the content already is, as a
					// share of scrollRange.
					if (scrollOffset_left > 0) {
						scrollOffset_left += 0;
						overFactor = ((double) scrollOffset_left) / ((double) this.scrollRange);
					} else if (scrollOffset_right < parentWindth) {
						overFactor = ((double) (parentWindth - scrollOffset_right)) / ((double) this.scrollRange);
					}
					if (overFactor == 0.0d) {
						newx = x_now;
					} else {
						// resist dragging while the content is pulled past an edge
						if (overFactor > 1.0d) {
							overFactor = 1.0d;
						}
						// Example: 64 past an edge with scrollRange 128 gives 0.5, then (1 − 0.5)²
						// = 0.25, so a 20 px finger move scrolls 5 px; at 128 or more the content
						// stops moving.
						overFactor = 1.0d - overFactor;
						overFactor *= overFactor;
						int finalDelta = (int) Math.round(((double) Math.abs(x_now - this.lastX)) * overFactor);
						if (x_now < this.lastX) {
							finalDelta = -finalDelta;
						}
						newx = this.lastX + finalDelta;
					}
				}
				switch (this.touchState) {
					case 0:
						// lastX stays at the down point, so the first drag step also covers the
						// distance moved within the slop.
						if (Math.abs(x_now - this.downX) > this.touchSlop) {
							this.touchState = 1;
							setPressed(false);
							break;
						}
						break;
					case 1:
						if (newx != this.lastX) {
							// lastX follows the damped position rather than the finger, so
							// distance held back by resistance counts again in the next move's
							// x_now − lastX.
							scrollByDelta(newx - this.lastX);
							this.lastX = newx;
							break;
						}
						break;
					default:
						break;
				}
		}
		// Always consumes the event so this group keeps receiving the rest of the gesture.
		return true;
	}

	// Shrinks a fling step while the content is past an edge; drops it once little is left.
	private int dampFlingDelta(int delta) {
		int offset = getScrollOffset();
		int range = this.scrollRange;
		float factor;
		// Only the edge the step moves toward is checked: positive steps against the left edge,
		// the rest against the right edge.
		if (delta > 0) {
			if (offset > 0) {
				// Share of scrollRange already pulled past the left edge.
				factor = (float) offset / range;
			} else {
				factor = 0.0f;
			}
		} else {
			int right = offset + getContentWidth();
			int width = getWidth();
			if (right < width) {
				factor = (float) (width - right) / range;
			} else {
				factor = 0.0f;
			}
		}
		if (factor != 0.0f) {
			float remaining = 1.0f - factor;
			delta = Math.round(delta * remaining);
			// Example: scrollRange 128 and 64 past the edge leave 0.5, so a step of 10 becomes 5;
			// beyond about 90 past, remaining falls under 0.3 and the step becomes 0, which ends
			// the fling.
			if (remaining < 0.3f || Math.abs(delta) == 1) {
				delta = 0;
			}
		}
		return delta;
	}

	/**
	 * Returns true and starts a settle animation when the content is past either edge: back to
	 * offset 0 if pulled right, or to getWidth() − contentWidth if its right end sits inside the
	 * view.
	 */
	private boolean settleIfOutOfBounds() {
		boolean z = true;
		int contentWidth = getContentWidth();
		int currentScrollOffset = getScrollOffset();
		if (currentScrollOffset > 0) {
			animateScrollTo(0);
		} else if (currentScrollOffset + contentWidth < getWidth()) {
			animateScrollTo(getWidth() - contentWidth);
		} else {
			z = false;
		}
		return z;
	}

	private void animateScrollTo(int value) {
		cancelScrollAnimation();
		if (this.scrollAnimator == null) {
			this.scrollAnimator = new ValueAnimator();
			// The listener is added only when the animator is created, so reuse adds no duplicate
			// listeners.
			this.scrollAnimator.addUpdateListener(new IntegerValueListener(this));
		}
		this.scrollAnimator.setIntValues(new int[]{getScrollOffset(), value});
		// 400 ms per scrollRange of distance, clamped to 200–400 ms. Example: 64 away with range
		// 128 gives 200 ms, and 320 away gives 400 ms.
		this.scrollAnimator.setDuration((long) Math.max(200.0f, (long) Math.min(400.0f, (long) ((float) Math.abs(getScrollOffset() - value) / this.scrollRange * 400.0f))));
		this.scrollAnimator.setInterpolator(new DecelerateInterpolator());
		this.scrollAnimator.start();
	}

	private void cancelScrollAnimation() {
		if (this.scrollAnimator != null && this.scrollAnimator.isRunning()) {
			this.scrollAnimator.cancel();
		}
	}

	/**
	 * Steps an OverScroller fling one frame at a time through the view's post queue, turning
	 * scroller positions into scroll deltas; it stops when the touch state leaves 2, the scroller
	 * finishes, or damping drops a nonzero step.
	 */
	protected final class FlingRunnable implements Runnable {
		int lastFlingPos;
		boolean running;
		float velocityScale = 1.0f;
		float overscrollFactor = 1.6f;
		int maxFlingDistance = 500;
		OverScroller scroller = new OverScroller(ScrollableViewGroup.this.getContext());

		public FlingRunnable() {
			// Friction below the system default lets flings travel farther.
			this.scroller.setFriction(ViewConfiguration.getScrollFriction() * 0.6f);
		}

		public final void run() {
			if (ScrollableViewGroup.this.touchState != 2) {
				this.running = false;
			} else {
				OverScroller scroller = this.scroller;
				boolean more = scroller.computeScrollOffset();
				int position = scroller.getCurrX();
				int delta = this.lastFlingPos - position;
				int damped = ScrollableViewGroup.this.dampFlingDelta(delta);
				// A nonzero step damped to zero means the resistance limit was reached, so the
				// fling ends even if the scroller has more to run.
				boolean keepGoing = delta != 0 && damped == 0 ? false : more;
				ScrollableViewGroup.this.scrollByDelta(damped);
				if (keepGoing) {
					ScrollableViewGroup.this.invalidate();
					this.lastFlingPos = position;
					ScrollableViewGroup.this.post(this);
				} else {
					this.running = false;
					ScrollableViewGroup.this.touchState = -1;
					this.scroller.forceFinished(true);
					// After resetting to idle, snaps back if the fling left the content past an
					// edge.
					ScrollableViewGroup.this.settleIfOutOfBounds();
				}
			}
		}
	}
}
