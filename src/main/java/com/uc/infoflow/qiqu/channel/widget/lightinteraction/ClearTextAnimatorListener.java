/*
 * Animator listener that blanks a picker item's text when its animation ends, so the shrunken item
 * shows only the circle it draws.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ClearTextAnimatorListener extends AnimatorListenerAdapter {
    final PickerHorizontalScrollView.PickerItemView item;

    ClearTextAnimatorListener(PickerHorizontalScrollView.PickerItemView item) {
        this.item = item;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.item.setText("");
    }
}
