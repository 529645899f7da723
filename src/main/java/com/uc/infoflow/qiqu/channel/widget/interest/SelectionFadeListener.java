package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

/**
 * Writes the float animator's value into the item's scale and invalidates the SelectionView, so
 * each frame redraws with the new scale.
 */
final class SelectionFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectionView.SelectionItem item;
    final SelectionView selectionView;

    SelectionFadeListener(SelectionView view, SelectionView.SelectionItem selectionItem) {
        this.selectionView = view;
        this.item = selectionItem;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or this cast throws ClassCastException.
        Float value = (Float)animator.getAnimatedValue();
        this.item.scale = value;
        this.selectionView.invalidate();
    }
}
