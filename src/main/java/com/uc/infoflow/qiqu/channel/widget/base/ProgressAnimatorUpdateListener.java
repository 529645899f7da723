/*
 * Splits the tab indicator's progress between two items as an animator runs. The start item gets
 * the animated value f and the end item gets 1 − f, e.g. 0.3 and 0.7. An item that is null is
 * skipped.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.animation.ValueAnimator;

final class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TabIndicatorBar owner;

    ProgressAnimatorUpdateListener(TabIndicatorBar _owner) {
        owner = _owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        float f = ((Float) valueanimator.getAnimatedValue()).floatValue();
        if (owner.mEndItem != null) {
            owner.mEndItem.setProgress(1.0F - f);
        }

        if (owner.mStartItem != null) {
            owner.mStartItem.setProgress(f);
        }
    }
}
