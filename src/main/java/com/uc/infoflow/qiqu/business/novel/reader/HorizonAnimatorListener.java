/*
 * Keeps a NovelHorizonAnimationHelper's running flag in step with its animator: true on start,
 * false on cancel.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.animation.Animator;

final class HorizonAnimatorListener implements Animator.AnimatorListener {
    final NovelHorizonAnimationHelper animationHelper;

    HorizonAnimatorListener(NovelHorizonAnimationHelper helper) {
        this.animationHelper = helper;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.animationHelper.running = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A normal end leaves running unchanged here; instead a HorizonDelayRunnable wrapping this
        // listener is posted through the helper's logger to run 50 ms later.
        this.animationHelper.logger.postDelayed(new HorizonDelayRunnable(this), 50L);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.animationHelper.running = true;
    }
}
