/*
 * Copies the float animator's value into the SelectionView's itemScale. It requests no redraw
 * itself, so the value shows on the view's next draw.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

public final class SelectionOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectionView selectionView;

    public SelectionOffsetListener(SelectionView selectionView) {
        this.selectionView = selectionView;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        Float val = (Float)animator.getAnimatedValue();
        this.selectionView.itemScale = val;
    }
}
