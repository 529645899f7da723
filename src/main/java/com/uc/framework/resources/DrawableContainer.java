/*
 * Shows one child drawable at a time out of a list kept in a shared DrawableContainerState.
 * selectDrawable picks the child, which then receives drawing, bounds, state, level, alpha,
 * dither, color filter and visibility changes from the container. Size, padding, opacity and
 * statefulness are derived from all children instead, and each is cached in the shared state on
 * first request, so every container built on the same state sees the same values. The state is
 * also the ConstantState handed out for cloning, and its copy constructor rebuilds each child
 * through that child's own ConstantState.
 */
package com.uc.framework.resources;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableContainer extends Drawable implements Drawable.Callback {
	private int alpha = 255;
	private ColorFilter colorFilter;
	private boolean dither;
	private Drawable currentDrawable;
	/**
	 * -1 means no child is selected; selectDrawable keeps this in step with currentDrawable.
	 */
	private int currentIndex = -1;
	DrawableContainerState constantState;
	/**
	 * Set once mutate has run, so the children are mutated only on the first call.
	 */
	private boolean mutated;
	
	@Override
	public void draw(Canvas canvas) {
		if (currentDrawable != null) {
			currentDrawable.draw(canvas);
		}
	}
	
	@Override
	public int getChangingConfigurations() {
		// Combines the container's own bits with those stored in the state and those recorded for
		// the children.
		return super.getChangingConfigurations()
				| constantState.changingConfigurations
				| constantState.childChangingConfigurations;
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getPadding(android.graphics.Rect)
	 */
	@Override
	public boolean getPadding(Rect padding) {
		Rect r = null;
		DrawableContainerState state = constantState;
		// With fixed padding, each side is the largest value for that side over all children,
		// worked out once and kept in constantPadding; for example children with (2,0,4,1) and
		// (3,5,0,0) give (3,5,4,1). Children whose getPadding returns false add nothing.
		if (!state.variablePadding) {
			if (state.constantPadding != null) {
				r = state.constantPadding;
			} else {
				r = new Rect(0, 0, 0, 0);
				Rect rt = new Rect();
				final int N = state.childCount;
				// Every slot below childCount must hold a drawable, as each is dereferenced
				// without a null check.
				for (int i = 0; i < N; i++) {
					if (state.drawables[i].getPadding(rt)) {
						if (rt.left > r.left) {
							r.left = rt.left;
						}
						if (rt.top > r.top) {
							r.top = rt.top;
						}
						if (rt.right > r.right) {
							r.right = rt.right;
						}
						if (rt.bottom > r.bottom) {
							r.bottom = rt.bottom;
						}
					}
				}
				state.constantPadding = r;
			}
		}
		boolean paddingResult;
		if (r != null) {
			padding.set(r);
			paddingResult = true;
		} else {
			if (currentDrawable != null) {
				paddingResult = currentDrawable.getPadding(padding);
			} else {
				paddingResult = super.getPadding(padding);
			}
		}
		return paddingResult;
	}
	
	@Override
	public void setAlpha(int alpha) {
		// Only a real change is stored and passed on; the stored value also reaches any child
		// selected later, through selectDrawable.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			if (currentDrawable != null) {
				currentDrawable.setAlpha(alpha);
			}
		}
	}
	
	@Override
	public void setDither(boolean dither) {
		if (this.dither != dither) {
			this.dither = dither;
			if (currentDrawable != null) {
				currentDrawable.setDither(this.dither);
			}
		}
	}
	
	@Override
	public void setColorFilter(ColorFilter cf) {
		if (colorFilter != cf) {
			colorFilter = cf;
			if (currentDrawable != null) {
				currentDrawable.setColorFilter(cf);
			}
		}
	}
	
	@Override
	protected void onBoundsChange(Rect bounds) {
		// Only the current child is resized; selectDrawable gives a newly chosen child the
		// container's bounds.
		if (currentDrawable != null) {
			currentDrawable.setBounds(bounds);
		}
	}
	
	@Override
	public boolean isStateful() {
		boolean statefulResult = false;
		DrawableContainerState state = constantState;
		// True if any child is stateful, worked out once and cached in the shared state; later
		// calls return the cached value.
		if (!state.statefulComputed) {
			final int N = state.childCount;
			for (int i = 0; i < N; i++) {
				if (state.drawables[i].isStateful()) {
					statefulResult = true;
					break;
				}
			}
			state.stateful = statefulResult;
			state.statefulComputed = true;
			return statefulResult;
		}
		statefulResult = state.stateful;
		return statefulResult;
	}
	
	@Override
	protected boolean onStateChange(int[] state) {
		if (currentDrawable != null) {
			// Only the selected child sees the new state, and its result tells the framework
			// whether its appearance changed.
			return currentDrawable.setState(state);
		}
		return false;
	}
	
	@Override
	protected boolean onLevelChange(int level) {
		if (currentDrawable != null) {
			return currentDrawable.setLevel(level);
		}
		return false;
	}
	
	@Override
	public int getIntrinsicWidth() {
		int getIntrinsicWidthResult;
		// With a constant size, the width is the largest intrinsic width over all children,
		// computed on first use; otherwise it follows the selected child, and -1 without one means
		// no intrinsic width.
		if (constantState.hasConstantSize) {
			if (!constantState.constantSizeComputed) {
				constantState.computeConstantSize();
			}
			getIntrinsicWidthResult = constantState.intrinsicWidth;
		} else if (currentDrawable != null) {
			getIntrinsicWidthResult = currentDrawable.getIntrinsicWidth();
		} else {
			getIntrinsicWidthResult = -1;
		}
		return getIntrinsicWidthResult;
	}
	
	@Override
	public int getIntrinsicHeight() {
		int getIntrinsicHeightResult;
		// Same rule as getIntrinsicWidth, using the largest intrinsic height.
		if (this.constantState.hasConstantSize) {
			if (!constantState.constantSizeComputed) {
				constantState.computeConstantSize();
			}
			getIntrinsicHeightResult = constantState.intrinsicHeight;
		} else if (currentDrawable != null) {
			getIntrinsicHeightResult = currentDrawable.getIntrinsicHeight();
		} else {
			getIntrinsicHeightResult = -1;
		}
		return getIntrinsicHeightResult;
	}
	
	@Override
	public int getMinimumWidth() {
		int getMinimumWidthResult;
		// With a constant size the minimum is the largest child minimum; without a selected child
		// it is 0.
		if (this.constantState.hasConstantSize) {
			if (!constantState.constantSizeComputed) {
				constantState.computeConstantSize();
			}
			getMinimumWidthResult = constantState.minimumWidth;
		} else if (currentDrawable != null) {
			getMinimumWidthResult = currentDrawable.getMinimumWidth();
		} else {
			getMinimumWidthResult = 0;
		}
		return getMinimumWidthResult;
	}
	
	@Override
	public int getMinimumHeight() {
		int getMinimumHeightResult;
		if (constantState.hasConstantSize) {
			if (!constantState.constantSizeComputed) {
				constantState.computeConstantSize();
			}
			getMinimumHeightResult = constantState.minimumHeight;
		} else if (currentDrawable != null) {
			getMinimumHeightResult = currentDrawable.getMinimumHeight();
		} else {
			getMinimumHeightResult = 0;
		}
		return getMinimumHeightResult;
	}
	
	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#setVisible(boolean, boolean)
	 */
	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		// The result reports a change to the container's own visibility; the selected child is
		// updated to match, but its result is not used.
		boolean changed = super.setVisible(visible, restart);
		if (currentDrawable != null) {
			currentDrawable.setVisible(visible, restart);
		}
		return changed;
	}
	
	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getOpacity()
	 */
	@Override
	public int getOpacity() {
		int getOpacityResult;
		DrawableContainerState state = constantState;
		// Opacity is worked out once from all children and cached in the shared state.
		if (state.opacityComputed) {
			return state.opacity;
		}
		final int N = state.childCount;
		if (N > 0) {
			// The first child's opacity seeds the result and each further child is merged in with
			// resolveOpacity; with no children the result is TRANSPARENT.
			getOpacityResult = state.drawables[0].getOpacity();
		} else {
			getOpacityResult = PixelFormat.TRANSPARENT;
		}
		for (int i = 1; i < N; i++) {
			getOpacityResult = Drawable.resolveOpacity(getOpacityResult, state.drawables[i]
					.getOpacity());
		}
		state.opacity = getOpacityResult;
		state.opacityComputed = true;
		return getOpacityResult;
	}
	
	boolean selectDrawable(int idx) {
		boolean selectDrawableResult = false;
		// Reselecting the current index does nothing and returns false, so no redraw is requested.
		if (idx == currentIndex) {
			selectDrawableResult = false;
		} else {
			// Any index outside 0..childCount-1, such as -1, clears the selection instead; the
			// result is true whenever the selection changed.
			if ((idx >= 0) && (idx < constantState.childCount)) {
				Drawable d = constantState.drawables[idx];
				if (currentDrawable != null) {
					// The outgoing child is hidden before the switch.
					currentDrawable.setVisible(false, false);
				}
				currentDrawable = d;
				currentIndex = idx;
				if (d != null) {
					// The new child is made visible with restart true, then given the container's
					// alpha, dither, filter, state, level and bounds so it draws as the container
					// is currently set up.
					d.setVisible(isVisible(), true);
					d.setAlpha(alpha);
					d.setDither(dither);
					d.setColorFilter(colorFilter);
					d.setState(getState());
					d.setLevel(getLevel());
					d.setBounds(getBounds());
				}
			} else {
				if (currentDrawable != null) {
					currentDrawable.setVisible(false, false);
				}
				currentDrawable = null;
				currentIndex = -1;
			}
			// A redraw is requested on every change of selection, including clearing it.
			invalidateSelf();
			selectDrawableResult = true;
		}
		return selectDrawableResult;
	}
	
	@Override
	public Drawable getCurrent() {
		return currentDrawable;
	}
	
	@Override
	public ConstantState getConstantState() {
		ConstantState getConstantStateResult;
		// A ConstantState is offered only when every child can produce one; otherwise null tells
		// callers the drawable cannot be cloned this way.
		if (constantState.canConstantState()) {
			getConstantStateResult = constantState;
			// Stores the container's own configurations into the shared state, where the state's
			// getChangingConfigurations reports them.
			constantState.changingConfigurations = super.getChangingConfigurations();
		} else {
			getConstantStateResult = null;
		}
		return getConstantStateResult;
	}
	
	@Override
	public Drawable mutate() {
		Drawable mutateResult;
		// The children in the shared array are mutated only when super.mutate() returns this
		// container, and the flag keeps later calls from doing it again.
		if (!mutated && (super.mutate() == this)) {
			Drawable[] drawables = constantState.drawables;
			for (Drawable d : drawables) {
				if (d != null) {
					d.mutate();
				}
			}
			mutated = true;
			mutateResult = this;
		} else {
			mutateResult = this;
		}
		return mutateResult;
	}
	
	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable.Callback#invalidateDrawable(android.graphics.drawable.Drawable)
	 */
	@Override
	public void invalidateDrawable(Drawable who) {

	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable.Callback#scheduleDrawable(android.graphics.drawable.Drawable, java.lang.Runnable, long)
	 */
	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {

	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable.Callback#unscheduleDrawable(android.graphics.drawable.Drawable, java.lang.Runnable)
	 */
	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {

	}
	
	/**
	 * Left abstract, so subclasses supply newDrawable; owner is the container that the children
	 * report to as their callback.
	 */
	abstract static class DrawableContainerState extends ConstantState {
		
		final DrawableContainer owner;
		/**
		 * Holds the container's own configurations, written by getConstantState.
		 */
		int changingConfigurations;
		int childChangingConfigurations;
		Drawable[] drawables;
		/**
		 * Number of used slots in drawables; the array may be longer, and only the first
		 * childCount entries are read.
		 */
		int childCount;
		/**
		 * Cached result of canConstantState, valid only once constantStateChecked is true.
		 */
		boolean constantStateValid;
		boolean constantStateChecked;
		/**
		 * When true, getPadding follows the selected child instead of the combined padding.
		 */
		boolean variablePadding;
		Rect constantPadding;
		/**
		 * When true, size queries use the largest child values instead of the selected child.
		 */
		boolean hasConstantSize;
		int minimumWidth;
		int minimumHeight;
		int intrinsicWidth;
		int intrinsicHeight;
		boolean constantSizeComputed;
		boolean opacityComputed;
		int opacity;
		boolean statefulComputed;
		boolean stateful;
		
		/**
		 * When orig is given, every child is rebuilt through its ConstantState and mutated, so the
		 * new children keep their own settings apart from the old ones, and each is tied to the
		 * new owner as callback.
		 */
		DrawableContainerState(DrawableContainerState orig, DrawableContainer owner) {
			variablePadding = false;
			constantPadding = null;
			hasConstantSize = false;
			constantSizeComputed = false;
			opacityComputed = false;
			statefulComputed = false;
			this.owner = owner;
			if (orig != null) {
				changingConfigurations = orig.changingConfigurations;
				childChangingConfigurations = orig.childChangingConfigurations;
				final Drawable[] origDrawables = orig.drawables;
				// The new array has the full length of orig's array, so its free slots carry over.
				drawables = new Drawable[origDrawables.length];
				childCount = orig.childCount;
				final int N = childCount;
				for (int i = 0; i < N; i++) {
					// Every child of orig must offer a ConstantState here; since all were copied
					// that way, the new state is marked valid and checked.
					drawables[i] = origDrawables[i].getConstantState().newDrawable().mutate();
					drawables[i].setCallback(owner);
				}
				constantStateValid = true;
				constantStateChecked = true;
				variablePadding = orig.variablePadding;
				if (orig.constantPadding != null) {
					// The padding is copied into a new Rect so the two states do not share one.
					constantPadding = new Rect(orig.constantPadding);
				}
				hasConstantSize = orig.hasConstantSize;
				constantSizeComputed = orig.constantSizeComputed;
				intrinsicWidth = orig.intrinsicWidth;
				intrinsicHeight = orig.intrinsicHeight;
				minimumWidth = orig.minimumWidth;
				minimumHeight = orig.minimumHeight;
				opacityComputed = orig.opacityComputed;
				opacity = orig.opacity;
				statefulComputed = orig.statefulComputed;
				stateful = orig.stateful;
			} else {
				// A fresh state starts with ten empty slots and no children, with the
				// constant-state check still pending.
				drawables = new Drawable[10];
				childCount = 0;
				constantStateValid = false;
				constantStateChecked = false;
			}
		}
		
		/* (non-Javadoc)
		 * @see android.graphics.drawable.Drawable.ConstantState#getChangingConfigurations()
		 */
		@Override
		public int getChangingConfigurations() {
			return changingConfigurations;
		}
		
		final void computeConstantSize() {
			// The flag is set before the loop. Results start at 0 and keep the largest value for
			// each measure, so a child reporting -1 adds nothing and no children give all zeros;
			// intrinsic widths 24 and -1 give 24.
			constantSizeComputed = true;
			final int N = childCount;
			final Drawable[] drawables = this.drawables;
			intrinsicHeight = 0;
			intrinsicWidth = 0;
			minimumHeight = 0;
			minimumWidth = 0;
			for (int i = 0; i < N; i++) {
				Drawable dr = drawables[i];
				int s = dr.getIntrinsicWidth();
				if (s > intrinsicWidth) {
					intrinsicWidth = s;
				}
				s = dr.getIntrinsicHeight();
				if (s > intrinsicHeight) {
					intrinsicHeight = s;
				}
				s = dr.getMinimumWidth();
				if (s > minimumWidth) {
					minimumWidth = s;
				}
				s = dr.getMinimumHeight();
				if (s > minimumHeight) {
					minimumHeight = s;
				}
			}
		}
		
		/**
		 * Copies the first oldSize entries; newSize must be at least oldSize or arraycopy throws.
		 */
		void growArray(int oldSize, int newSize) {
			Drawable[] newDrawables = new Drawable[newSize];
			System.arraycopy(drawables, 0, newDrawables, 0, oldSize);
			drawables = newDrawables;
		}
		
		/**
		 * Synchronized so the scan and its cached flags are set together; the scan runs once and
		 * stops at the first child without a ConstantState.
		 */
		final synchronized boolean canConstantState() {
			if (!constantStateChecked) {
				constantStateValid = true;
				final int N = childCount;
				Drawable[] drawables = this.drawables;
				for (int i = 0; i < N; i++) {
					if (drawables[i].getConstantState() == null) {
						constantStateValid = false;
						break;
					}
				}
				constantStateChecked = true;
			}
			return constantStateValid;
		}
	}
	
}
