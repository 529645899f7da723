/*
 * Handles swipe gestures on an AbstractWindow: once movement passes the touch slop, touch events
 * pick a horizontal or vertical SwipeHandler, that handler drags the window, and on release
 * settleScroll decides the settle target and starts a Scroller animation. The window must call
 * computeScroll to step that animation; when it ends, finishScroll returns to the idle handler or
 * posts a ResetRunnable to the main thread. The view behind the window is fetched from UICallBacks
 * when a drag begins and is painted by the current handler in drawBehind.
 */
package com.uc.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.swipe.HorizontalSwipeHandler;
import com.uc.framework.ui.fade.interpolator.EaseOutQuartInterpolator;
import com.uc.framework.swipe.NoopSwipeHandler;
import com.uc.framework.swipe.SwipeHandler;
import com.uc.framework.swipe.VerticalSwipeHandler;

public class WindowSwipeHelper {
	public interface IScrollable {
		boolean isLeftEdge();
	}

	public interface IVerticalScrollable {
		boolean isVerticalScrollable();
	}

	/**
	 * A single static interpolator is shared by every helper's Scroller.
	 */
	private static final Interpolator scrollInterpolator;

	static {
		scrollInterpolator = new EaseOutQuartInterpolator();
	}

	AbstractWindow window;
	UICallBacks callbacks;
	public float downX;
	public float downY;
	public float lastX;
	public float lastY;
	private NamedHandler handler;
	protected final NoopSwipeHandler idleBehavior;
	public final HorizontalSwipeHandler leftSwipeBehavior;
	public final VerticalSwipeHandler verticalSwipeBehavior;
	/**
	 * Bit mask: 0x1 allows horizontal swipes and 0x2 vertical ones; the default 1 allows only
	 * horizontal.
	 */
	public int swipeDirections;
	protected SwipeHandler currentBehavior;
	private View viewBehind;
	/**
	 * 0 idle, 1 dragging, 2 settling under the Scroller.
	 */
	private int scrollState;
	private Scroller scroller;
	public int touchSlop;
	private int minFlingDistance;
	private int minFlingVelocity;
	public int duration;
	/**
	 * Distance within which a settling animation counts as done when a new touch arrives.
	 */
	private int settleThreshold;
	public float viewOffset;
	public View touchTarget;
	public VelocityTracker velocityTracker;
	boolean isSwiping;
	/**
	 * Once a handler refuses a drag during interception, this stops further checks until the
	 * gesture ends.
	 */
	boolean isBlocked;
	/**
	 * Set when the settle target is false; finishScroll then posts ResetRunnable instead of
	 * returning to idle.
	 */
	private boolean isOpenPending;
	private int edgeSize;
	private int maxFlingVelocity;

	public WindowSwipeHelper(AbstractWindow window, UICallBacks callbacks) {
		this.idleBehavior = new NoopSwipeHandler();
		this.leftSwipeBehavior = new HorizontalSwipeHandler();
		this.verticalSwipeBehavior = new VerticalSwipeHandler();
		this.swipeDirections = 1;
		this.scrollState = 0;
		this.duration = 450;
		this.isSwiping = false;
		this.isBlocked = false;
		this.isOpenPending = false;
		this.window = window;
		this.callbacks = callbacks;
		this.handler = new NamedHandler(getClass().getName(), Looper
				.getMainLooper());
		final Context context = window.getContext();
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		final float density = window.getContext().getResources()
				.getDisplayMetrics().density;
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		// With density 2.0, minFlingDistance and edgeSize are 50 px and settleThreshold is 4 px.
		minFlingDistance = (int) (25.0f * density);
		settleThreshold = (int) (2.0f * density);
		scroller = new Scroller(context, scrollInterpolator);
		edgeSize = (int) (25.0f * density);
		shadowDrawable = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, gradientColors);
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		scrimDrawable = new ColorDrawable(ResTools
				.getColor("constant_black75"));
		// Starting idle means currentBehavior is non-null before the first touch, scroll or draw.
		setBehavior(idleBehavior);
	}

	public final void computeScroll() {
		if (scroller.computeScrollOffset()) {
			window.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			window.postInvalidate();
		} else if (scrollState == 2) {
			finishScroll();
		}
	}

	public void onScrollChanged(int oldX, int oldY, int newX, int newY) {
		currentBehavior.updateDragProgress(oldX, oldY);
	}

	final void remeasureBehind(int width, int height) {
		// Only a behind view that is GONE (8) is remeasured, and only when the size has changed;
		// it is laid out at the origin to line up with the window.
		if (viewBehind != null && viewBehind.getVisibility() == 8) {
			if (width != viewBehind.getMeasuredWidth()
					|| height != viewBehind.getMeasuredHeight()) {
				viewBehind
						.measure(
								View.MeasureSpec.makeMeasureSpec(width,
										View.MeasureSpec.EXACTLY),
								View.MeasureSpec.makeMeasureSpec(height,
										View.MeasureSpec.EXACTLY));
				viewBehind.layout(0, 0, width, height);
				viewBehind.invalidate();
			}
		}
	}

	public final boolean onInterceptTouchEvent(final MotionEvent ev) {
		final int action = ev.getAction();
		// ACTION_UP (1) or ACTION_CANCEL (3) ends the gesture, resetting both flags and releasing
		// the velocity tracker.
		if (action == 3 || action == 1) {
			isSwiping = false;
			isBlocked = false;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			return false;
		}
		// Once swiping or blocked, later events return the stored decision without checking again.
		if (action != 0 && (isSwiping || isBlocked)) {
			return isSwiping;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case 0: {
			lastX = (downX = x);
			lastY = (downY = y);
			// A touch during settling close to the end finishes the animation and lets the touch
			// through; otherwise the animation stops and the gesture becomes a drag from the
			// current position.
			if (scrollState == 2) {
				scroller.computeScrollOffset();
				if (Math.abs(scroller.getFinalX() - scroller.getCurrX()) <= settleThreshold
						&& Math.abs(scroller.getFinalY() - scroller.getCurrY()) <= settleThreshold) {
					finishScroll();
					return false;
				} else {
					if (!scroller.isFinished()) {
						scroller.abortAnimation();
					}
					isSwiping = true;
					scrollState = 1;
				}
			} else {
				isSwiping = false;
			}
			isBlocked = false;
			break;
		}
		case 2: {
			lastX = x;
			final float dx = x - downX;
			final float dy = y - downY;
			final float absDx = Math.abs(dx);
			final float absDy = Math.abs(dy);
			// Example: with touchSlop 16, dx 40 and dy 20 pick the horizontal handler because 40 >
			// 16 and 30 > 20; dx 40 and dy 35 pick neither, since 30 < 35 and 26.25 < 40.
			if (absDx > this.touchSlop && absDx * 0.75f > absDy
					&& (this.swipeDirections & 0x1) > 0) {
				this.setBehavior(this.leftSwipeBehavior);
			} else if (absDy > this.touchSlop && absDy * 0.75f > absDx
					&& (this.swipeDirections & 0x2) > 0) {
				this.setBehavior(this.verticalSwipeBehavior);
			}
			// A handler that refuses the drag blocks interception for the rest of the gesture.
			if (currentBehavior != idleBehavior) {
				if (currentBehavior.shouldStartDrag(this, x, y)) {
					prepareBehind();
					isSwiping = true;
					scrollState = 1;
				} else {
					isBlocked = true;
					setBehavior(idleBehavior);
				}
			}
			break;
		}
		}
		// Cancel the touch sequence on the inner target once the swipe takes over
		if (this.isSwiping && this.touchTarget != null) {
			final MotionEvent obtain = MotionEvent.obtain(0L, 0L, 3, 0.0f,
					0.0f, 0);
			this.touchTarget.dispatchTouchEvent(obtain);
			obtain.recycle();
		}
		// Every event that gets this far, including the first down, feeds the tracker.
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(ev);
		return this.isSwiping;
	}

	public final boolean onTouchEvent(final MotionEvent motionEvent) {
		boolean b = false;
		// A down event carrying edge flags is left unhandled; every other event is consumed.
		if (motionEvent.getAction() != 0 || motionEvent.getEdgeFlags() == 0) {
			if (this.velocityTracker == null) {
				this.velocityTracker = VelocityTracker.obtain();
			}
			this.velocityTracker.addMovement(motionEvent);
			switch (motionEvent.getAction()) {
			default:
				break;
			case 0: {
				if (!this.scroller.isFinished()) {
					this.scroller.abortAnimation();
				}
				this.lastX = (this.downX = motionEvent.getX());
				this.lastY = (this.downY = motionEvent.getY());
				break;
			}
			case 1: {
				if (this.isSwiping) {
					// Release passes isCancel false so the fling and distance rules apply; cancel
					// below passes true.
					this.settleScroll(motionEvent.getX() - this.downX,
							motionEvent.getY() - this.downY,
							this.currentBehavior.getVelocity(), false);
				}
				break;
			}
			case 2: {
				final float x = motionEvent.getX();
				final float y = motionEvent.getY();
				if (!this.isSwiping) {
					final float dx = x - this.downX;
					final float dy = y - this.downY;
					final float absDx = Math.abs(dx);
					final float absDy = Math.abs(dy);
					if (absDx > this.touchSlop && absDx * 0.75f > absDy
							&& (this.swipeDirections & 0x1) > 0) {
						this.setBehavior(this.leftSwipeBehavior);
					} else if (absDy > this.touchSlop && absDy * 0.75f > absDx
							&& (this.swipeDirections & 0x2) > 0) {
						this.setBehavior(this.verticalSwipeBehavior);
					}
					if (this.currentBehavior != this.idleBehavior) {
						// Unlike interception, a refusal here does not set isBlocked, so every
						// later move can try again.
						if (this.currentBehavior.tryBeginDrag(x, y)) {
							this.isSwiping = true;
							this.scrollState = 1;
							this.prepareBehind();
						} else {
							this.setBehavior(this.idleBehavior);
						}
					}
				}
				if (this.isSwiping) {
					this.currentBehavior.dragTo(x, y);
				}
				break;
			}
			case 3: {
				if (this.isSwiping) {
					this.settleScroll(motionEvent.getX() - this.downX,
							motionEvent.getY() - this.downY,
							this.currentBehavior.getVelocity(), true);
				}
				break;
			}
			}
			b = true;
		}
		return b;
	}

	private void prepareBehind() {
		isOpenPending = false;
		viewBehind = callbacks.onGetViewBehind(window);
		// When the callback returns the window itself there is no separate view behind it.
		if (viewBehind == window) {
			viewBehind = null;
		} else {
			remeasureBehind(window.getMeasuredWidth(), window
					.getMeasuredHeight());
		}
	}

	private void settleScroll(final float dx, final float dy,
			int velocity,
			final boolean isCancel) {
		boolean target = false;
		boolean openTarget = false;
		this.touchTarget = null;
		this.isSwiping = false;
		this.isBlocked = false;
		// A call while the Scroller is still running only resets the touch state and starts
		// nothing.
		if (this.scroller.isFinished()) {
			if (!isCancel) {
				// A fling on one axis (distance and velocity both past their minimums) gives true
				// only for negative velocity; with no fling, true only while scrollX is at most
				// half the width and scrollY at most half the height, e.g. scrollX -600 on a 1080
				// px window gives false.
				if (Math.abs(dy) <= this.minFlingDistance
						|| Math.abs(velocity) <= this.minFlingVelocity) {
					if (Math.abs(dx) <= this.minFlingDistance
							|| Math.abs(velocity) <= this.minFlingVelocity) {
						if (Math.abs(this.window.getScrollX()) > this.window
								.getMeasuredWidth() / 2) {
							target = false;
						} else if (Math.abs(this.window.getScrollY()) > this.window
								.getMeasuredHeight() / 2) {
							target = false;
						} else {
							target = true;
						}
					} else if (velocity < 0) {
						target = true;
					}
				} else if (velocity < 0) {
					target = true;
				}
			} else {
				// Cancel always settles toward the true target.
				target = true;
			}
			openTarget = target;
			this.isOpenPending = !openTarget;
			this.scrollState = 2;
			this.currentBehavior.startAutoScroll(openTarget, this.scroller);
		}
	}

	private void finishScroll() {
		this.scrollState = 0;
		if (!this.scroller.isFinished()) {
			this.scroller.abortAnimation();
		}
		if (this.isOpenPending) {
			// Posting defers the reset to a later main-thread pass instead of running it inside
			// computeScroll or a touch event.
			this.handler.post(new ResetRunnable(this));
		} else {
			this.setBehavior(this.idleBehavior);
		}
	}

	/**
	 * Shadow gradient running from a translucent dark colour to fully transparent.
	 */
	private int[] gradientColors = new int[] { 0x33111111, 0 };
	GradientDrawable shadowDrawable;
	Drawable scrimDrawable;

	public void drawBehind(Canvas canvas, Rect invalidate) {
		// The handler does all the behind painting, using the stored viewOffset.
		currentBehavior.drawShadow(canvas, viewBehind, scrimDrawable,
				viewOffset);
	}

	final void setBehavior(final SwipeHandler currentBehavior) {
		this.currentBehavior = currentBehavior;
		// The handler instances are reused, so each one is bound again to this helper and window
		// whenever it becomes current.
		this.currentBehavior.helper = this;
		this.currentBehavior.targetView = window;
	}

	public final SwipeHandler getBehavior() {
		return this.currentBehavior;
	}
}
