/*
 * Forwards each animated int value of a ValueAnimator to the helper's slide panel as its offset.
 * The panel is checked for null on every frame, so updates are skipped while no panel is set.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.animation.ValueAnimator;

final class HorizonAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NovelHorizonAnimationHelper helper;

    HorizonAnimatorUpdateListener(NovelHorizonAnimationHelper novelHorizonAnimationHelper) {
        helper = novelHorizonAnimationHelper;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int offset = (Integer) valueAnimator.getAnimatedValue();
        NovelHorizonAnimationHelper novelHorizonAnimationHelper = helper;
        if (novelHorizonAnimationHelper.pageAnimator != null) {
            novelHorizonAnimationHelper.pageAnimator.setOffset(offset);
        }
    }
}
