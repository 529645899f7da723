/*
 * Copies each animated Integer frame into the SelectionView's alpha, which drawing applies to
 * every circle and label, then invalidates to redraw; non-Integer animators fail the cast.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectionView view;

    public AlphaUpdateListener(SelectionView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.alpha = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
