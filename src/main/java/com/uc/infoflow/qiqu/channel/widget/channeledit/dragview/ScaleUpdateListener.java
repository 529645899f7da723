/*
 * On each frame of a float animation, sets the owner's secondaryOffsetY to the stored width times
 * the animated value and redraws the owner.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.animation.ValueAnimator;

final class ScaleUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    ScaleUpdateListener(SelectionsManageView selectionsManageView, int iActiveX) {
        gridview = selectionsManageView;
        width = iActiveX;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // A non-Float animated value throws ClassCastException here.
        gridview.secondaryOffsetY = width * ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.gridview.invalidate();
    }

    final SelectionsManageView gridview;
    final int width;

}
