/*
 * Lays out three drawables anew on every draw from the current bounds and their intrinsic widths,
 * with nothing cached. Both draw and getPadding do nothing unless the array holds exactly three
 * non-null drawables.
 */
package com.uc.framework.resources;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws three drawables side by side; the middle one is centered at
 * centerRatio of the width and the outer two fill the remaining space.
 */
public final class TripleDrawable extends Drawable {
	
	private Drawable[] drawables;
	public float centerRatio;
	
	public TripleDrawable(Drawable[] drawable) {
		super();
		centerRatio = 0.5f;
		drawables = drawable;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if ((drawables == null) || (drawables.length != 3) || (drawables[0] == null)
				|| (drawables[1] == null) || (drawables[2] == null)) {
			return;
		}
		Drawable firstDrawable, centerDrawable, lastDrawable;
		firstDrawable = drawables[0];
		centerDrawable = drawables[1];
		lastDrawable = drawables[2];
		Rect rect = getBounds();
		int width = rect.width();
		int distCenter = centerDrawable.getIntrinsicWidth();
		int distFirst = firstDrawable.getIntrinsicWidth();
		int distLast = lastDrawable.getIntrinsicWidth();
		int left, right;
		// The middle one is centered on the ratio point, then pushed right to leave room for the
		// first one's width, or else left to leave room for the last one's. With width 100, ratio
		// 0.5 and widths 30, 20 and 10 it spans 40..60; a first width of 60 moves it to 60..80. An
		// odd middle width loses a pixel, since 21/2 is 10.
		left = rect.left + (int) (width * centerRatio) - distCenter / 2;
		right = rect.left + (int) (width * centerRatio) + distCenter / 2;
		if (left < rect.left + distFirst) {
			left = rect.left + distFirst;
			right = left + distCenter;
		} else if (right > (rect.left + (width - distLast))) {
			right = rect.left + (width - distLast);
			left = right - distCenter;
		}
		centerDrawable.setBounds(left, rect.top, right, rect.bottom);
		centerDrawable.draw(canvas);
		// The outer drawables take whatever is left on each side, stretching or shrinking to fill
		// it.
		firstDrawable.setBounds(rect.left, rect.top, left, rect.bottom);
		firstDrawable.draw(canvas);
		lastDrawable.setBounds(right, rect.top, rect.right, rect.bottom);
		lastDrawable.draw(canvas);
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getOpacity()
	 */
	@Override
	public int getOpacity() {
		// 0 is PixelFormat.UNKNOWN.
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#setAlpha(int)
	 */
	@Override
	public void setAlpha(int alpha) {

	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
	 */
	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getPadding(android.graphics.Rect)
	 */
	@Override
	public boolean getPadding(Rect padding) {
		if ((padding == null) || (drawables == null) || (drawables.length != 3)
				|| (drawables[0] == null) || (drawables[1] == null) || (drawables[2] == null)) {
			return false;
		}
		Rect rc = new Rect();
		// Left padding comes from the first drawable, top and bottom from the middle one, and
		// right from the last; the other sides of each are ignored.
		drawables[0].getPadding(rc);
		padding.left = rc.left;
		drawables[1].getPadding(rc);
		padding.top = rc.top;
		padding.bottom = rc.bottom;
		drawables[2].getPadding(rc);
		padding.right = rc.right;
		return true;
	}
	
}
