/*
 * A horizontal pager that lays its children side by side, one page width plus pageGap apart, and
 * scrolls between them by drag, fling, arrow keys or setCurrentTab. dispatchTouchEvent may hand a
 * whole gesture to a registered scrollable child. Otherwise onInterceptTouchEvent spots a
 * horizontal drag past the touch slop, and onTouchEvent scrolls, handles edges and chooses fling
 * or snap on release. Animated switches store pendingTab and start the Scroller. computeScroll
 * commits pendingTab to currentTab once the scroller stops. In circular mode a wrap-around copy is
 * drawn and out-of-range indexes are remapped after settling.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.uc.framework.resources.Theme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabPager extends ViewGroup {

	private static final Interpolator mInterpolator = new QuinticOutInterpolator();
	private int touchSlop;
	protected TabPagerListener tabListener;
	public TabPagerOverScrollListener overScrollListener;
	public TabPagerEdgeEffectScrollListener edgeEffectScrollListener;
	private int childWidthMeasureSpec;
	private int childHeightMeasureSpec;
	private float downX;
	private float downY;
	private float lastTouchX;
	private float dragElapsedTime;
	private Scroller scroller;
	private OverScrollEffect leftEdgeGlow;
	private OverScrollEffect rightEdgeGlow;
	public List scrollableChildren;
	private View touchTarget;
	/**
	 * -999 means no tab chosen yet; while it holds this value, the first onMeasure posts a
	 * TabSelectRunnable.
	 */
	protected int currentTab = -999;
	/**
	 * Target of a running animated switch, or -999 when none; computeScroll commits it once the
	 * scroller stops.
	 */
	private int pendingTab = -999;
	/**
	 * 0 idle, 1 finger drag, 2 scroller animation started by setCurrentTab.
	 */
	private int scrollState = 0;
	public boolean passTouchToSelfOnMiss;
	/**
	 * Picks edge behaviour in onTouchEvent: 0 blocks overscroll, 1 and 2 pull glow effects (draw
	 * shows them for 1 only with more than one child), 3 slides content by dx / slideOutDivisor, 4
	 * damps and drives a custom animation on the last tab.
	 */
	public int edgeMode = 1;
	protected int pageGap = 0;
	public int slideOutDivisor = 1;
	public boolean circular;
	public int baseScrollDuration = 450;
	private float totalOverScroll = 0.0F;
	private boolean fastFling = false;
	private boolean firstLayout = true;
	private boolean scaleDurationByDistance = true;
	private boolean drawingCacheEnabled = false;
	private boolean locked = false;
	private long mLastTime;
	boolean sideRedrawing = false;
	public boolean dragging = false;
	private boolean interceptedByChild = false;
	/**
	 * 1 while overscrolling past the left edge, 2 past the right, 0 otherwise.
	 */
	private int edgeState = 0;
	private int overScrollDirection = 0;
	/**
	 * Custom edge animations keyed by edge mode, filled lazily by getOrCreateEdgeAnimation.
	 */
	private SparseArray edgeAnimations = new SparseArray();
	/**
	 * Filled by getDescendantOffset on ACTION_DOWN and reused for the rest of the gesture to move
	 * events into touchTarget's coordinates.
	 */
	private int[] childOffset = new int[2];
	private boolean interceptOnDrag = false;
	private boolean swipeEnabled = true;
	Direction lastDirection;

	public TabPager(Context context, AttributeSet paramAttributeSet, int paramInt) {
		super(context, paramAttributeSet, paramInt);
		initialize(mInterpolator);
	}

	public TabPager(Context context, Interpolator interpolator) {
		super(context);
		initialize(interpolator);
	}

	public TabPager(Context context) {
		this(context, mInterpolator);
	}

	public TabPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initialize(Interpolator interpolator) {
		Context context = getContext();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context, interpolator);
		leftEdgeGlow = new OverScrollEffect();
		rightEdgeGlow = new OverScrollEffect();
		scrollableChildren = new ArrayList();
		touchTarget = null;
		setFocusable(true);
		setWillNotDraw(false);
		circular = false;
	}

	public void computeScroll() {
		// While the scroller runs, each frame scrolls to its position and invalidates, which keeps
		// computeScroll being called until it finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		} else if (pendingTab != -999) {
			scrollState = 0;
			int previousTab = currentTab;
			if (circular) {
				currentTab = pendingTab;
			} else {
				// Non-circular pagers clamp, so a pending index past either end settles on the
				// first or last child.
				currentTab = clampTab(pendingTab);
			}
			pendingTab = -999;
			applyTabSelection(currentTab);
			if (tabListener != null) {
				tabListener.onTabChanged(currentTab, previousTab);
			}
		}
	}

	public void draw(Canvas canvas) {
		boolean needsInvalidate = false;

		try {
			super.draw(canvas);
		} catch (Throwable t) {
		}

		int childCount = getChildCount();
		if (edgeMode == 2 || edgeMode == 1 && childCount > 1) {
			int width = getWidth();
			int height = getHeight();

			if (!leftEdgeGlow.isFinished()) {
				int restoreCount = canvas.save();
				leftEdgeGlow.mHeight = height;
				// The right glow is drawn with the canvas turned half a turn and shifted, so the
				// same effect drawing appears mirrored at the right edge.
				needsInvalidate = leftEdgeGlow.draw(canvas) | false;
				canvas.restoreToCount(restoreCount);
			}

			if (!rightEdgeGlow.isFinished()) {
				int restoreCount2 = canvas.save();
				canvas.rotate(180.0F);
				canvas.translate(getMinScrollX(), -height);
				rightEdgeGlow.mHeight = height;
				needsInvalidate |= rightEdgeGlow.draw(canvas);
				canvas.restoreToCount(restoreCount2);
			}
		} else if (leftEdgeGlow != null && rightEdgeGlow != null) {
			// With glows disabled for this mode, both effects' state is cleared so a pull from a
			// previous mode cannot linger.
			leftEdgeGlow.state = 0;
			rightEdgeGlow.state = 0;
		}

		if (needsInvalidate) {
			invalidate();
		}
	}

	protected void dispatchDraw(Canvas canvas) {
		int childCount = getChildCount();
		if (childCount == 0) {
			return;
		}

		long drawingTime = getDrawingTime();

		// Wrap copy: with width 100, gap 10 and 3 children, the last child laid out at x=220 is
		// shifted by -330 to x=-110, just left of page 0; otherwise the first child lands just
		// after the last.
		if (circular) {
			if (getScrollX() < 0) {
				canvas.save();
				canvas.translate(-(getWidth() + pageGap) * childCount, 0.0F);
				drawChild(canvas, getChildAt(childCount - 1), drawingTime);
				canvas.restore();
			} else {
				canvas.save();
				canvas.translate((getWidth() + pageGap) * childCount, 0.0F);
				drawChild(canvas, getChildAt(0), drawingTime);
				canvas.restore();
			}
		}

		boolean drawAll;
		if (!sideRedrawing) {
			// When idle only the current page is drawn; during an animation between neighbours
			// only those two are drawn; in any other case, or with sideRedrawing set, every child
			// is drawn.
			drawAll = scrollState == 0 && !dragging && pendingTab == -999;
			if (drawAll) {
				View tabView = getTabView(currentTab);
				if (tabView != null) {
					drawChild(canvas, tabView, drawingTime);
					return;
				}
			}

			if (isValidTab(pendingTab) && Math.abs(currentTab - pendingTab) == 1) {
				drawChild(canvas, getTabView(currentTab), drawingTime);
				drawChild(canvas, getTabView(pendingTab), drawingTime);
				return;
			}
		}

		for (int i = 0; i < childCount; ++i) {
			drawChild(canvas, getChildAt(i), drawingTime);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// 1073741824 is MeasureSpec.EXACTLY, so every visible child gets exactly the pager's inner
		// size.
		childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
				1073741824);
		childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
				1073741824);
		int childCount = getChildCount();

		int i;
		View child;
		for (i = 0; i < childCount; ++i) {
			child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			}
		}

		// Runs once. The pager's own setDrawingCacheEnabled only stores the flag, and it is pushed
		// to the children here.
		if (firstLayout) {
			if (currentTab == -999) {
				post(new TabSelectRunnable(this));
			}

			boolean enableCaching = drawingCacheEnabled;
			childCount = getChildCount();

			for (i = 0; i < childCount; ++i) {
				child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					child.setDrawingCacheEnabled(enableCaching);
				}
			}

			firstLayout = false;
		}

	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childCount = getChildCount();
		int width = right - left;
		int currentX = getPaddingLeft();
		int currentY = getPaddingTop();

		// Each visible child advances x by the full pager width plus pageGap, so scroll X = tab *
		// (width + pageGap) shows that tab; gone children take no slot.
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(currentX, currentY, currentX + child.getMeasuredWidth(),
						currentY + child.getMeasuredHeight());
				currentX += width + pageGap;
			}
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cancelEdgeAnimations();
		// Re-aligns to the new width. For example, tab 2 with width 200 and gap 10 gives targetX
		// 420; any running animation is aborted and the page jumps there.
		int newTab = pendingTab != -999 ? pendingTab : currentTab;
		int targetX = newTab * (pageGap + w);
		if (targetX != getScrollX() || scrollState != 0) {
			scroller.abortAnimation();
			scrollTo(targetX, getScrollY());
		}

	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (tabListener != null) {
			tabListener.onTabSliding(l, t);
		}

	}

	public boolean dispatchUnhandledMove(View focused, int direction) {
		boolean handled = true;
		// 17 and 66 are View.FOCUS_LEFT and FOCUS_RIGHT; focus that cannot move further turns the
		// page instead, within bounds.
		if (direction == 17) {
			if (currentTab > 0) {
				setCurrentTab(currentTab - 1, true);
				return handled;
			}
		} else if (direction == 66 && currentTab < getChildCount() - 1) {
			setCurrentTab(currentTab + 1, true);
			return handled;
		}

		handled = super.dispatchUnhandledMove(focused, direction);
		return handled;
	}

	/**
	 * Walks from the target's parent up to this pager, adding each ancestor's scroll minus its
	 * position, then the pager's scroll. Adding the result to pager coordinates gives coordinates
	 * in the target's parent, the space getHitRect uses. Returns false if the chain never reaches
	 * this pager.
	 */
	private boolean getDescendantOffset(View targetView, int[] location) {
		if (targetView == null) {
			throw new IllegalArgumentException("targetView is null");
		}
		if (location != null && location.length >= 2) {
			location[0] = 0;
			location[1] = 0;
			boolean success = false;
			if (!(targetView.getParent() instanceof View)) {
				success = false;
			} else {
				View current = (View) targetView.getParent();

				while (current != null && current != this) {
					location[0] += current.getScrollX() - current.getLeft();
					location[1] += current.getScrollY() - current.getTop();
					ViewParent parent = current.getParent();
					if (parent != null && parent instanceof View) {
						current = (View) parent;
					} else {
						current = null;
					}
				}

				if (current == this) {
					location[0] += getScrollX();
					location[1] += getScrollY();
					success = true;
				} else {
					success = false;
				}
			}

			return success;
		} else {
			throw new IllegalArgumentException("location must be an array of two integers");
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		int action = ev.getAction();
		if (action == 0) {
			// A new touch cancels edge animations; if one still reports running afterwards, the
			// whole down event is refused.
			cancelEdgeAnimations();
			boolean hasRunningAnimation = false;
			int i = 0;

			while (i < edgeAnimations.size()) {
				ITabpagerCustomEdgeAnimation animation = (ITabpagerCustomEdgeAnimation) edgeAnimations.valueAt(i);
				if (animation != null && (hasRunningAnimation = animation.isRunning())) {
					break;
				}

				++i;
			}

			if (hasRunningAnimation) {
				return handled;
			}

			if (touchTarget != null) {
				touchTarget = null;
			}

			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int tabIndex = currentTab;
			Rect tempRc = new Rect();
			boolean underChild = false;

			// Only visible registered children on the current tab whose hit rect holds the touch
			// and that claim priority can take the gesture; the first match wins.
			for (Iterator iterator = scrollableChildren.iterator(); iterator.hasNext(); underChild = false) {
				ScrollableChildView child = (ScrollableChildView) iterator.next();
				View view = (View) child;
				if (view.getVisibility() == VISIBLE && child.getTabIndex() == tabIndex
						&& getDescendantOffset(view, childOffset)) {
					int localX = x + childOffset[0];
					int localY = y + childOffset[1];
					view.getHitRect(tempRc);
					if (tempRc.contains(localX, localY) && child.determineTouchEventPriority(ev)) {
						touchTarget = view;
						underChild = true;
						break;
					}
				}
			}

			if (underChild) {
				// Locked makes onInterceptTouchEvent and onTouchEvent fall back to ViewGroup
				// defaults until the gesture ends.
				locked = true;
			}
		}

		if (touchTarget != null && swipeEnabled) {
			float pagerX = ev.getX();
			float pagerY = ev.getY();
			// Moves the event in place into touchTarget's own coordinates; the pager coordinates
			// are kept for the fallback below.
			ev.setLocation(ev.getX() + (float) childOffset[0] - (float) touchTarget.getLeft(),
					ev.getY() + (float) childOffset[1] - (float) touchTarget.getTop());
			handled = touchTarget.dispatchTouchEvent(ev);
			// If the child refuses a down or move, the pager drops it and dispatches a copy turned
			// into ACTION_DOWN at the original point to itself, starting its own gesture.
			if (passTouchToSelfOnMiss && !handled && (action == 0 || action == 2)) {
				resetTouchTarget();
				MotionEvent downEvent = MotionEvent.obtain(ev);
				downEvent.setAction(0);
				downEvent.setLocation(pagerX, pagerY);
				handled = super.dispatchTouchEvent(downEvent);
			}
		} else {
			handled = super.dispatchTouchEvent(ev);
		}

		if (action == 1 || action == 3) {
			resetTouchTarget();
		}

		return handled;
	}

	private void resetTouchTarget() {
		if (touchTarget != null) {
			locked = false;
			touchTarget = null;
		}
	}

	/**
	 * Left empty, so children cannot stop the pager from intercepting a horizontal drag.
	 */
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		float y;
		if (locked) {
			intercept = super.onInterceptTouchEvent(ev);
		} else {
			int action = ev.getAction();
			if (action == 3 || action == 1) {
				dragging = false;
				interceptedByChild = false;
			} else if (action == 0 || !dragging) {
				if (action != 0 && interceptedByChild) {
					return false;
				} else {
					float x = ev.getX();
					y = ev.getY();
					switch (action) {
					case 0:
						cancelEdgeAnimations();
						downX = x;
						downY = y;
						lastTouchX = x;
						mLastTime = System.currentTimeMillis();
						// Touching while a tab animation runs grabs it at once as a drag.
						if (scrollState == 2) {
							dragging = true;
							scrollState = 1;
						} else {
							dragging = false;
						}

						interceptedByChild = false;
						break;
					case 2:
						// The stat tracker's enterPosition is zeroed on every move.
						com.uc.infoflow.qiqu.base.stat.WaStatTracker.getInstance().enterPosition = 0;
						if (swipeEnabled) {
							float dx = Math.abs(x - downX);
							float dy = Math.abs(y - downY);
							// A drag starts only when horizontal travel passes the slop and
							// exceeds the vertical travel.
							if (dx > (float) touchSlop && dx > dy) {
								onBeginDragged();
								dragging = true;
								scrollState = 1;
								break;
							}

							if (dy > (float) touchSlop) {
								interceptedByChild = true;
							}
						}
					}

					// Children get a synthetic ACTION_CANCEL so they drop any gesture they had
					// begun before the pager took over.
					if (dragging) {
						MotionEvent cancelEvent = MotionEvent.obtain(0L, 0L, 3, 0.0F, 0.0F, 0);
						int childCount = getChildCount();

						for (int i = 0; i < childCount; ++i) {
							View child = getChildAt(i);
							child.dispatchTouchEvent(cancelEvent);
						}

						cancelEvent.recycle();
					}

					intercept = dragging | interceptOnDrag;
				}
			} else {
				return true;
			}
		}

		return intercept;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (locked) {
			handled = super.onTouchEvent(ev);
		} else if (ev.getAction() != 0 || ev.getEdgeFlags() == 0) {
			int action = ev.getAction();
			float x = ev.getX();
			float y = ev.getY();
			switch (action) {
			case 0:
				onDragStart();
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}

				downX = x;
				downY = y;
				lastTouchX = x;
				mLastTime = System.currentTimeMillis();
				break;
			case 1:
				onDragEnd();
				if (dragging) {
					if (!shouldRunEdgeAnimation()) {
						// Speed is px per ms since the down. For example, 120 px in 200 ms is 0.6,
						// above 0.3, so it flings one tab, forward when the finger moved left.
						// With zero elapsed time and nonzero dx the ratio is infinite and flings;
						// with dx also zero it is NaN and snaps.
						dragElapsedTime = (float) (System.currentTimeMillis() - mLastTime);
						float dx = x - downX;
						fastFling = Math.abs(dx) / dragElapsedTime > 0.3F;
						if (fastFling) {
							scrollToAdjacentTab(dx < 0.0F);
						} else {
							snapToNearestTab(true);
						}
					}

					fastFling = false;
					if (overScrollListener != null) {
						if (overScrollDirection == 1) {
							overScrollListener.onLeftOverScroll();
						} else if (overScrollDirection == 2) {
							overScrollListener.onRightOverScroll();
						}
					}

					finishDrag();
				}
				break;
			case 2:
				com.uc.infoflow.qiqu.base.stat.WaStatTracker.getInstance().enterPosition = 0;
				if (swipeEnabled) {
					if (!dragging) {
						float dx = Math.abs(x - downX);
						float dy = Math.abs(y - downY);
						if (dx > (float) touchSlop && dx > dy) {
							lastTouchX = x;
							dragging = true;
							scrollState = 1;
							onBeginDragged();
						}
					}

					if (dragging) {
						// Positive when the finger moves left, which scrolls the content toward
						// higher tabs.
						float dx = lastTouchX - x;
						lastTouchX = x;
						float targetScroll = (float) getScrollX() + dx;
						float maxScroll = getMaxScrollX();
						// The edge is detected only at the start of an overscroll; circular pagers
						// never overscroll.
						if (edgeState == 0) {
							if (targetScroll < 0.0F && !circular) {
								edgeState = 1;
								overScrollDirection = 1;
							} else if (targetScroll > maxScroll && !circular) {
								edgeState = 2;
								overScrollDirection = 2;
							} else {
								overScrollDirection = 0;
							}
						}

						if (edgeState != 0) {
							// Accumulated pull. The left state ends once the finger has come back
							// to zero net pull or beyond, and the right state likewise.
							totalOverScroll += dx;
							switch (edgeMode) {
							case 0:
								edgeState = 0;
								dx = 0.0F;
								break;
							case 1:
							case 2:
								if (edgeState == 1) {
									// Modes 1 and 2 feed the pull as a fraction of the width to
									// the glow and keep the page still.
									notifyEdgeEffectScroll(1, leftEdgeGlow.onPull(dx / (float) getWidth()));
									if (totalOverScroll >= 0.0F) {
										edgeState = 0;
									}
								} else if (edgeState == 2) {
									notifyEdgeEffectScroll(2, rightEdgeGlow.onPull(dx / (float) getWidth()));
									if (totalOverScroll <= 0.0F) {
										edgeState = 0;
									}
								}

								invalidate();
								dx = 0.0F;
								break;
							case 3:
								dx /= (float) slideOutDivisor;
								break;
							case 4:
								if (isAtLastTab()) {
									// Mode 4 hands the accumulated pull to the custom animation
									// and moves the page only a third of the finger distance.
									triggerEdgeOverScroll(getWidth(), (int) totalOverScroll);
									dx /= 3.0F;
								}
							}
						} else if (edgeMode == 4 && isAtLastTab()) {
							triggerEdgeOverScroll(getWidth(), (int) totalOverScroll);
						}

						if (dx != 0.0F) {
							scrollBy((int) dx, 0);
						}
					}
				}
				break;
			case 3:
				onDragEnd();
				if (dragging) {
					if (!shouldRunEdgeAnimation()) {
						// Cancel always snaps; it never flings.
						snapToNearestTab(true);
					}

					finishDrag();
				}
			}

			handled = true;
		}

		return handled;
	}

	/**
	 * True only mid-overscroll in mode 4 on the last tab. On release, snapping is then skipped and
	 * finishDrag starts the custom animation.
	 */
	private boolean shouldRunEdgeAnimation() {
		return edgeState != 0 && edgeMode == 4 && isAtLastTab();
	}

	private void triggerEdgeOverScroll(int width, int totalOffset) {
		ITabpagerCustomEdgeAnimation animation = getOrCreateEdgeAnimation(4);
		if (animation != null) {
			animation.handeCustomEdgeOverScroll(this, width, totalOffset);
		}

	}

	private ITabpagerCustomEdgeAnimation getOrCreateEdgeAnimation(int mode) {
		ITabpagerCustomEdgeAnimation animation = (ITabpagerCustomEdgeAnimation) edgeAnimations.get(mode);
		if (animation == null) {
			// Only mode 4 has an animation; other modes store and return null.
			if (mode == 4) {
				animation = new EdgeOverScrollAnimation();
			}

			edgeAnimations.put(mode, animation);
		}

		return animation;
	}

	protected boolean isAtLastTab() {
		return currentTab == getChildCount() - 1;
	}

	public void onDragEnd() {
	}

	public void onDragStart() {
	}

	private void onBeginDragged() {
		if (tabListener != null) {
			tabListener.onBeginDragged();
		}

	}

	private void finishDrag() {
		// Checked before edgeState is reset below, because shouldRunEdgeAnimation reads it.
		if (shouldRunEdgeAnimation()) {
			ITabpagerCustomEdgeAnimation animation = getOrCreateEdgeAnimation(edgeMode);
			if (animation != null) {
				animation.start(this);
			}
		}

		dragging = false;
		interceptedByChild = false;
		edgeState = 0;
		overScrollDirection = 0;
		totalOverScroll = 0.0F;
		if (leftEdgeGlow != null && rightEdgeGlow != null) {
			leftEdgeGlow.onRelease();
			rightEdgeGlow.onRelease();
			if (leftEdgeGlow.isFinished() | rightEdgeGlow.isFinished()) {
				invalidate();
			}
		}

		// Type 0 tells the edge listener the pull is over.
		notifyEdgeEffectScroll(0, 0.0F);
	}

	private void cancelEdgeAnimations() {
		for (int i = 0; i < edgeAnimations.size(); ++i) {
			ITabpagerCustomEdgeAnimation animation = (ITabpagerCustomEdgeAnimation) edgeAnimations.valueAt(i);
			if (animation != null) {
				animation.cancel();
			}
		}

	}

	public final void addScrollableChild(TabPager.ScrollableChildView child) {
		// Duplicates are ignored.
		if (!scrollableChildren.contains(child)) {
			scrollableChildren.add(child);
		}

	}

	public final void removeScrollableChild(TabPager.ScrollableChildView child) {
		scrollableChildren.remove(child);
	}

	public final void lock() {
		if (!locked) {
			locked = true;
			// Locking mid-drag or mid-animation jumps straight to the nearest tab and clears drag
			// state.
			if (scrollState != 0) {
				snapToNearestTab(false);
				finishDrag();
			}
		}

	}

	public final View getCurrentTabView() {
		return getTabViewOrNull(currentTab);
	}
	
	
	public View getTabViewOrNull(int tabIndex) {
		return tabIndex >= 0 && tabIndex < getChildCount()?getChildAt(tabIndex):null;
	}

	public final View[] getAllChildViews() {
		View[] result = new View[getChildCount()];

		for (int i = 0; i < getChildCount(); ++i) {
			result[i] = getChildAt(i);
		}

		return result;
	}

	public final int getCurrentTab() {
		return currentTab;
	}

	public final int getPageGap() {
		return pageGap;
	}

	public final void setPageGap(int pageGap) {
		this.pageGap = pageGap;
		requestLayout();
	}

	public final void setEdgeEffectDrawables(Drawable left, Drawable right) {
		OverScrollEffect newLeft = new OverScrollEffect(left);
		OverScrollEffect newRight = new OverScrollEffect(right);
		leftEdgeGlow = newLeft;
		rightEdgeGlow = newRight;
	}

	public void setDrawingCacheEnabled(boolean enabled) {
		drawingCacheEnabled = enabled;
	}

	private void snapToNearestTab(boolean smooth) {
		int pageWidth = getMeasuredWidth() + pageGap;
		if (pageWidth != 0) {
			// Rounds to the nearest page. With page width 110, scroll 160 gives floor(215/110) = 1
			// and scroll 170 gives floor(225/110) = 2.
			int nearest = (int) Math.floor((getScrollX() + pageWidth / 2) / (float) pageWidth);
			setCurrentTab(nearest, smooth);
		}
	}

	public final void scrollToAdjacentTab(boolean forward) {
		if (currentTab >= 0) {
			if (forward) {
				lastDirection = Direction.FORWARD;
				setCurrentTab(currentTab + 1, true);
			} else {
				lastDirection = Direction.BACKWARD;
				setCurrentTab(currentTab - 1, true);
			}
		}

	}

	/** scrollToAdjacentTab under the name the dot tab pager uses. */
	public final void snapToNextTab(boolean forward) {
		scrollToAdjacentTab(forward);
	}

	/** setEdgeEffectDrawables under the name the channel view uses. */
	public final void setEdgeDrawable(Drawable left, Drawable right) {
		setEdgeEffectDrawables(left, right);
	}

	/** setTabPagerListener under the name the channel view uses. */
	public final void setPageListener(TabPagerListener listener) {
		setTabPagerListener(listener);
	}

	public final void resetToFirstTab(int tabCount) {
		setCurrentTab(0, true);
	}

	public final void setCurrentTab(int targetTab, boolean animate) {
		int maxTab;
		int distance;
		int newWidth;
		if (animate) {
			// An animated switch is dropped while another still runs, or when a non-circular
			// target is out of range and the listener's onTabSlideOut returns true.
			if (!scroller.isFinished() || !isValidTab(targetTab) && tabListener != null && !circular
					&& tabListener.onTabSlideOut()) {
				return;
			}

			if (!circular) {
				targetTab = clampTab(targetTab);
			}

			pendingTab = targetTab;
			// Here maxTab holds the start scroll X and newWidth the duration in ms.
			maxTab = getScrollX();
			distance = (getMeasuredWidth() + pageGap) * targetTab - maxTab;
			if (distance == 0) {
				return;
			}

			newWidth = computeScrollDuration(distance);
			scrollState = 2;
			scroller.startScroll(maxTab, 0, distance, 0, newWidth);
			if (tabListener != null) {
				tabListener.onTabChangeStart(pendingTab, currentTab);
			}
		} else {
			// Here maxTab holds the previous tab, passed to onTabChanged.
			maxTab = currentTab;
			if (circular) {
				currentTab = targetTab;
			} else {
				currentTab = Math.max(0, Math.min(targetTab, getChildCount() - 1));
			}

			distance = currentTab * (getMeasuredWidth() + pageGap);
			scrollTo(distance, 0);
			applyTabSelection(currentTab);
			if (tabListener != null) {
				tabListener.onTabChanged(currentTab, maxTab);
			}
		}

		invalidate();
	}

	/**
	 * Duration grows with distance and is capped at 600 ms. With a base of 450, one page gives
	 * 450*(1+1)/2 = 450, two pages give 675 then the cap 600, and half a page gives 337. With zero
	 * page width or scaling off, the base is used.
	 */
	protected final int computeScrollDuration(int delta) {
		float newWidth = (float) baseScrollDuration;
		int duration;
		if (scaleDurationByDistance) {
			duration = getMeasuredWidth() + pageGap;
			if (duration > 0) {
				float distanceRatio = (float) Math.abs(delta) / (float) duration;
				newWidth = (float) baseScrollDuration * (distanceRatio + 1.0F) / 2.0F;
				newWidth = Math.min(newWidth, 600.0F);
			}
		}

		duration = (int) newWidth;
		return duration;
	}

	public final void setTabPagerListener(TabPagerListener listener) {
		tabListener = listener;
	}

	private void applyTabSelection(int tabIndex) {
		// In circular mode a settled index off either end is remapped to its real child. With 3
		// children, -1 becomes 2 and 3 becomes 0. The jump is unanimated and reports onTabChanged
		// and onTabSettled for the real tab before onTabSettled for the original index.
		if (circular && (tabIndex < 0 || getChildCount() <= tabIndex)) {
			int count = getChildCount();
			int trueTab;
			if (tabIndex < 0) {
				trueTab = count + tabIndex;
			} else {
				trueTab = count - tabIndex;
			}

			if (trueTab >= 0 && trueTab < count) {
				lock();
				setCurrentTab(trueTab, false);
				locked = false;
			}
		}

		onTabSettled(tabIndex);
	}

	protected View getTabView(int index) {
		return getChildAt(index);
	}

	protected int getMinScrollX() {
		return -(getWidth() + pageGap) * getChildCount() + pageGap;
	}

	protected boolean isValidTab(int tabIndex) {
		return tabIndex < getChildCount() && tabIndex >= 0;
	}

	protected float getMaxScrollX() {
		return (float) ((getWidth() + pageGap) * (getChildCount() - 1));
	}

	/**
	 * With no children this returns 0.
	 */
	protected int clampTab(int tabIndex) {
		return Math.max(0, Math.min(tabIndex, getChildCount() - 1));
	}

	protected void onTabSettled(int currentIndex) {
	}

	private void notifyEdgeEffectScroll(int type, float delta) {
		if (edgeEffectScrollListener != null) {
			edgeEffectScrollListener.onEdgeEffectScroll(type, delta);
		}

	}

	/**
	 * A child registered through addScrollableChild takes a touch gesture when getTabIndex equals
	 * currentTab and determineTouchEventPriority returns true on the down event.
	 */
	public interface ScrollableChildView {
		boolean determineTouchEventPriority(MotionEvent event);

		int getTabIndex();
	}

	public enum Direction {
		FORWARD, BACKWARD
	}
}
