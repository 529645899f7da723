/*
 * Lets the horizontal strip be pulled past either end, springs it back on release, and reports a
 * long enough pull to a listener. The first child, captured when the view is attached, is the
 * content that moves; its bounds are recorded after each layout and serve as its rest position.
 * dispatchTouchEvent drives the effect: a down records which edges the strip is at, a move at an
 * edge shifts the child by half the finger travel, and an up or cancel restores it. Every event is
 * still passed on to the normal scrolling code.
 */
package com.uc.infoflow.qiqu.channel.widget.olympic;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.uc.framework.ui.widget.HorizontalScrollViewEx;

public class ReboundHorizontalScrollView extends HorizontalScrollViewEx {
	private static final String TAG = ReboundHorizontalScrollView.class.getSimpleName();
	private View content;
	private Rect contentBounds = new Rect();
	
	private float downX;
	
	// current offset
	private int offset = 0;
	private boolean atLeftEdge = false;
	private boolean atRightEdge = false;
	private boolean dragging = false;
	
	private OnReboundListener listener;
	
	private boolean leftReboundPending = false;
	private boolean rightReboundPending = false;
	
	/**
	 * When set, every touch goes straight to the normal scrolling with no pull effect.
	 */
	boolean disabled = false;
	
	/**
	 * OnLeftRebound follows a rightward pull past the left end, and OnRightRebound follows a
	 * leftward pull past the right end.
	 */
	public interface OnReboundListener {
		void OnLeftRebound();
		void OnRightRebound();
	}

	public ReboundHorizontalScrollView(Context context) {
		super(context);
	}

	public ReboundHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		if (getChildCount() > 0) {
			content = getChildAt(0);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (content != null) {
			contentBounds.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (content != null && !disabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				atLeftEdge = isAtLeftEdge();
				atRightEdge = isAtRightEdge();
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (dragging) {
					// reset the content
					TranslateAnimation ta = new TranslateAnimation(content.getLeft(), contentBounds.left, 0, 0);
					ta.setDuration(300);
					content.startAnimation(ta);
					content.layout(contentBounds.left, contentBounds.top, 
							contentBounds.right, contentBounds.bottom);
					// Only an up reports, never a cancel, and the pull must exceed 30 % of the
					// view's width. For example, with a width of 1000 a 700 px drag gives an
					// offset of 350, and 0.35 fires OnLeftRebound.
					if (ev.getAction() == MotionEvent.ACTION_UP && leftReboundPending && (float)offset / getWidth() > 0.3) {
						if (listener != null) {
							listener.OnLeftRebound();
						}
					}
					if(ev.getAction() == MotionEvent.ACTION_UP && rightReboundPending && offset < 0 && Math.abs((float)offset / getWidth()) > 0.3) {
						if (listener != null) {
							listener.OnRightRebound();
						}
					}
					atLeftEdge = false;
					atRightEdge = false;
					dragging = false;
					leftReboundPending = false;
					rightReboundPending = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (atRightEdge || atLeftEdge) {
					int diff = (int) (ev.getX() - downX);
					// When the content fits entirely, both edge flags are true, so a pull in
					// either direction counts.
					boolean toRebound = (atRightEdge && diff < 0) || (atLeftEdge && diff > 0) || (atRightEdge && atLeftEdge);
					if (toRebound) {
						offset = (int) (0.5f * diff);
						// rebound pull
						content.layout(contentBounds.left + offset, contentBounds.top,
								contentBounds.right + offset, contentBounds.bottom);
						dragging = true;
						if (atRightEdge && !atLeftEdge) {
							rightReboundPending = true;
						}
						if (atLeftEdge && !atRightEdge) {
							leftReboundPending = true;
						}
						if(atLeftEdge && atLeftEdge) {
							if(offset > 0) {
								leftReboundPending = true;
							} else {
								rightReboundPending = true;
							}
						}
					}
				} else {
					// no need to rebound
					downX = ev.getX();
					// Until an edge is reached, the down point follows the finger, so the pull is
					// measured only from where the edge was hit.
					atLeftEdge = isAtLeftEdge();
					atRightEdge = isAtRightEdge();
					leftReboundPending = false;
					rightReboundPending = false;
				}
				break;
			}
			return super.dispatchTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	private boolean isAtLeftEdge() {
		int scrollX = getScrollX();
		// True at scroll position 0, and also whenever the view extends past the content's right
		// end, which includes content narrower than the view.
		return scrollX == 0 || (content.getWidth() < (getWidth() + scrollX));
	}

	private boolean isAtRightEdge() {
		// True once the visible span reaches the content's end; content no wider than the view
		// makes both edge checks true.
		return (content.getWidth() <= (getWidth() + getScrollX()));
	}

}
