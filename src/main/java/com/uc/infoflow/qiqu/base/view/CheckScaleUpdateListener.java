/*
 * Drives the check icon's scale on each animation frame: it grows with the animated fraction when
 * checking and shrinks as one minus the fraction when unchecking, so fraction 0.3 gives 0.3 or
 * 0.7.
 */
package com.uc.infoflow.qiqu.base.view;

import android.animation.ValueAnimator;

final class CheckScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final boolean checked;
    final NormalCheckBox checkBox;

    CheckScaleUpdateListener(NormalCheckBox checkBox, boolean checked) {
        this.checkBox = checkBox;
        this.checked = checked;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        checkBox.checkScale = checked ? valueAnimator.getAnimatedFraction() : 1.0f -
                valueAnimator.getAnimatedFraction();
        checkBox.invalidate();
    }
}
