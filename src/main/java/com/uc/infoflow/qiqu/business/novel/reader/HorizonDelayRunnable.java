/*
 * Finishes a horizontal page animation: it clears the helper's running flag, resets its
 * pageAnimator, then calls onAnimationFinished, so the callback sees an idle helper.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

final class HorizonDelayRunnable implements Runnable {
    final HorizonAnimatorListener host;

    HorizonDelayRunnable(HorizonAnimatorListener horizonAnimatorListener) {
        this.host = horizonAnimatorListener;
    }

    @Override
    public final void run() {
        host.animationHelper.running = false;
        host.animationHelper.pageAnimator.reset();
        host.animationHelper.callback.onAnimationFinished();
    }
}
