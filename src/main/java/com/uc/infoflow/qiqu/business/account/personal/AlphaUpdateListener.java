/*
 * Drives the alpha of the animator's content view from a ValueAnimator's fraction, so it fades in
 * from 0 to 1 or, when the animator is reversed, fades out from 1 to 0.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoginEntranceAnimator target;

    AlphaUpdateListener(LoginEntranceAnimator loginEntranceAnimator) {
        this.target = loginEntranceAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float f = animation.getAnimatedFraction();
        // Reversed mode mirrors the fraction, so 0.25 becomes alpha 0.75.
        if (this.target.isReversed) {
            f = 1.0f - f;
        }
        ViewHelper.setAlpha(this.target.contentView, f);
    }
}
