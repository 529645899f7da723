/*
 * Scales the animator's trigger button by 1 minus an ease-out-quart curve of the animation
 * fraction. It shrinks the button from full size to zero, or grows it back from zero when the
 * animator is reversed.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.ui.fade.interpolator.EaseOutQuartInterpolator;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoginEntranceAnimator target;

    ScaleUpdateListener(LoginEntranceAnimator loginEntranceAnimator) {
        this.target = loginEntranceAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float f = EaseOutQuartInterpolator.easeOut(animation.getAnimatedFraction());
        // With an eased value of 0.9, forward gives scale 0.1 and reversed gives scale 0.9.
        if (this.target.isReversed) {
            f = 1.0f - f;
        }
        // A null button is skipped.
        if (this.target.triggerButton != null) {
            float scaleValue = 1.0f - f;
            ViewHelper.setScaleX(this.target.triggerButton, scaleValue);
            ViewHelper.setScaleY(this.target.triggerButton, scaleValue);
        }
    }
}
