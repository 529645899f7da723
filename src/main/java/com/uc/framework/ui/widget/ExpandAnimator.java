/*
 * Vertical LinearLayout whose reported height is targetHeight rather than its content height.
 * onMeasure records the first child's height as collapsedHeight and the full measured height as
 * expandedHeight. The animator runs from 0 to 1 and notifies a LayoutUpdateListener on each frame.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class ExpandAnimator extends LinearLayout {
    public ValueAnimator animator;
    public int collapsedHeight;
    public int expandedHeight;
    int targetHeight;

    public ExpandAnimator(Context context) {
        super(context);
        setOrientation(1);
        this.animator = ValueAnimator.ofInt(0, 1);
        this.animator.addUpdateListener(new LayoutUpdateListener(this));
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        if (getChildCount() > 0) {
            // Zero means the height has not been recorded yet, so each height is captured on the
            // first measure that has a child; until then targetHeight stays 0.
            if (this.collapsedHeight == 0) {
                this.collapsedHeight = getChildAt(0).getMeasuredHeight();
                this.targetHeight = this.collapsedHeight;
            }
            if (this.expandedHeight == 0) {
                this.expandedHeight = getMeasuredHeight();
            }
        }
        setMeasuredDimension(View.MeasureSpec.getSize(i), this.targetHeight);
    }
}
