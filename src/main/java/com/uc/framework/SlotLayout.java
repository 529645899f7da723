/*
 * Arranges children in four bands: type 2 children pinned at the top, type 3 at the bottom, type 1
 * filling the gap between, and every other type filling the whole padded area. onMeasure sorts the
 * visible children into four lists, measures them and stores the tallest top and bottom heights.
 * onLayout reuses those lists and heights, so it relies on onMeasure having run after any change
 * to the children. GONE children are neither measured nor laid out, and each child is given an
 * exact width of the inner width minus its horizontal margins.
 */
package com.uc.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SlotLayout extends ViewGroup {

	/**
	 * type selects the band; 0 and any unrecognised value fall into otherSlots.
	 */
	public static final class SlotLayoutParams extends MarginLayoutParams {
		public int type = 0;

		/**
		 * Width is always FILL_PARENT; the height is passed unchanged as an EXACTLY size when the
		 * child sits in the top or bottom band.
		 */
		public SlotLayoutParams(int height) {
			super(LayoutParams.FILL_PARENT, height);
		}

		public SlotLayoutParams(LayoutParams source) {
			super(source);
		}
	}

	/**
	 * The slot lists are rebuilt by each onMeasure pass and read back by onLayout.
	 */
	private List topSlots = new ArrayList();

	private List bottomSlots = new ArrayList();

	private List centerSlots = new ArrayList();

	private List otherSlots = new ArrayList();

	/**
	 * Tallest top slot including its vertical margins, which shrinks the center band from above;
	 * bottomHeight does the same from below.
	 */
	private int topHeight = 0;

	private int bottomHeight = 0;

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new SlotLayoutParams(LayoutParams.FILL_PARENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams source) {
		return new SlotLayoutParams(source);
	}

	public SlotLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View child;
		SlotLayoutParams lp;
		int childWidthSpec;
		int childHeightSpec;

		// Clearing first keeps children removed or hidden since the last pass out of the lists.
		topSlots.clear();
		bottomSlots.clear();
		centerSlots.clear();
		otherSlots.clear();
		final int childcount = getChildCount();
		for (int i = 0; i < childcount; i++) {
			child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			// The cast holds because checkLayoutParams accepts only SlotLayoutParams.
			lp = (SlotLayoutParams) child.getLayoutParams();
			switch (lp.type) {
			case 1:
				centerSlots.add(child);
				break;
			case 3:
				bottomSlots.add(child);
				break;
			case 2:
				topSlots.add(child);
				break;
			default:
				otherSlots.add(child);
				break;
			}
		}

		// specWidth serves below as scratch for padding sums, heights and margins.
		int specWidth = getPaddingLeft() + getPaddingRight();
		// Example: a 480 px width spec with 10 px padding on each side gives innerWidth 460, so a
		// slot with 5 px left and right margins is measured at exactly 450.
		final int innerWidth = MeasureSpec.getSize(widthMeasureSpec)
				- specWidth;

		specWidth = getPaddingTop() + getPaddingBottom();
		final int innerHeight = MeasureSpec.getSize(heightMeasureSpec)
				- specWidth;
		topHeight = 0;

		final int topSlotCount = topSlots.size();
		for (int i = 0; i < topSlotCount; i++) {
			child = (View) topSlots.get(i);
			lp = (SlotLayoutParams) child.getLayoutParams();
			childWidthSpec = MeasureSpec.makeMeasureSpec(
					innerWidth - (lp.leftMargin + lp.rightMargin),
					MeasureSpec.EXACTLY);
			childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,
					MeasureSpec.EXACTLY);
			child.measure(childWidthSpec, childHeightSpec);
			specWidth = child.getMeasuredHeight();
			specWidth += lp.topMargin + lp.bottomMargin;
			// topHeight is reset each measure and keeps the tallest top slot, or 0 with no top
			// slots; bottomHeight likewise keeps the tallest bottom slot.
			if (topHeight < specWidth) {
				topHeight = specWidth;
			}
		}
		final int bottomSlotCount = bottomSlots.size();
		// With no bottom slots bottomHeight is 0 and the center band reaches the bottom padding.
		if (bottomSlotCount == 0) {
			bottomHeight = 0;
		} else {
			bottomHeight = 0;
			for (int i = 0; i < bottomSlotCount; i++) {
				child = (View) bottomSlots.get(i);
				lp = (SlotLayoutParams) child.getLayoutParams();
				childWidthSpec = MeasureSpec.makeMeasureSpec(
						innerWidth - (lp.leftMargin + lp.rightMargin),
						MeasureSpec.EXACTLY);
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,
						MeasureSpec.EXACTLY);

				child.measure(childWidthSpec, childHeightSpec);
				specWidth = child.getMeasuredHeight();
				specWidth += lp.topMargin + lp.bottomMargin;

				if (bottomHeight < specWidth) {
					bottomHeight = specWidth;
				}
			}
		}
		final int centerSlotCount = centerSlots.size();
		for (int i = 0; i < centerSlotCount; i++) {
			child = (View) centerSlots.get(i);
			lp = (SlotLayoutParams) child.getLayoutParams();
			specWidth = lp.leftMargin + lp.rightMargin;
			specWidth = innerWidth - specWidth;
			childWidthSpec = MeasureSpec.makeMeasureSpec(specWidth,
					MeasureSpec.EXACTLY);

			specWidth = lp.topMargin + lp.bottomMargin;

			// Example: innerHeight 800, topHeight 100, bottomHeight 60 and no vertical margins
			// give the center child exactly 640.
			specWidth = innerHeight - topHeight - bottomHeight - specWidth;
			childHeightSpec = MeasureSpec.makeMeasureSpec(specWidth,
					MeasureSpec.EXACTLY);

			child.measure(childWidthSpec, childHeightSpec);
		}

		final int otherSlotCount = otherSlots.size();
		for (int i = 0; i < otherSlotCount; i++) {
			child = (View) otherSlots.get(i);
			lp = (SlotLayoutParams) child.getLayoutParams();
			specWidth = lp.leftMargin + lp.rightMargin;
			specWidth = innerWidth - specWidth;
			childWidthSpec = MeasureSpec.makeMeasureSpec(specWidth,
					MeasureSpec.EXACTLY);
			specWidth = lp.topMargin + lp.bottomMargin;
			// Other slots ignore the top and bottom bands and take the full inner height minus
			// their own margins.
			specWidth = innerHeight - specWidth;
			childHeightSpec = MeasureSpec.makeMeasureSpec(specWidth,
					MeasureSpec.EXACTLY);
			child.measure(childWidthSpec, childHeightSpec);
		}
		// The layout's own size comes from the specs through getDefaultSize, not from its
		// children.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int outerLeft = getPaddingLeft();
		final int outerTop = getPaddingTop();
		// The bounds are in the parent's coordinates, so b - t is this view's height; children are
		// placed relative to it.
		final int outerBottom = b - t - getPaddingBottom();

		View child;
		SlotLayoutParams lp;

		// The center band starts at topThreshold and ends at bottomThreshold.
		final int topThreshold = outerTop + topHeight;
		final int bottomThreshold = outerBottom - bottomHeight;

		final int topSlotCount = topSlots.size();
		for (int i = 0; i < topSlotCount; i++) {
			child = (View) topSlots.get(i);
			lp = (SlotLayoutParams) child.getLayoutParams();
			// The l, t, r, b parameters are reused as each child's bounds.
			l = outerLeft + lp.leftMargin;
			r = l + child.getMeasuredWidth();
			t = outerTop + lp.topMargin;
			b = t + child.getMeasuredHeight();
			child.layout(l, t, r, b);
		}
		final int bottomSlotCount = bottomSlots.size();
		for (int i = 0; i < bottomSlotCount; i++) {
			child = (View) bottomSlots.get(i);
			lp = (SlotLayoutParams) child.getLayoutParams();
			// Each bottom slot is anchored to the bottom edge by itself, so several bottom slots
			// overlap rather than stack; top slots likewise share the top edge.
			b = outerBottom - lp.bottomMargin;
			t = b - child.getMeasuredHeight();
			l = outerLeft + lp.leftMargin;
			r = l + child.getMeasuredWidth();
			child.layout(l, t, r, b);
		}
		final int centerSlotCount = centerSlots.size();
		for (int i = 0; i < centerSlotCount; i++) {
			child = (View) centerSlots.get(i);
			lp = (SlotLayoutParams) child.getLayoutParams();
			l = outerLeft + lp.leftMargin;
			r = l + child.getMeasuredWidth();
			// The center child's top and bottom come from the band thresholds rather than its
			// measured height, so it spans exactly the gap between the bands.
			t = topThreshold + lp.topMargin;
			b = bottomThreshold - lp.bottomMargin;
			child.layout(l, t, r, b);
		}
		final int otherSlotCount = otherSlots.size();
		for (int i = 0; i < otherSlotCount; i++) {
			child = (View) otherSlots.get(i);
			lp = (SlotLayoutParams) child.getLayoutParams();
			l = outerLeft + lp.leftMargin;
			r = l + child.getMeasuredWidth();
			t = outerTop + lp.topMargin;
			b = outerBottom - lp.bottomMargin;
			child.layout(l, t, r, b);
		}
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof SlotLayoutParams;
	}
}
