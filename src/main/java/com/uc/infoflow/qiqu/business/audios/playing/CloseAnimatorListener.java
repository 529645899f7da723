/*
 * Animator listener that reports a closed layout to the wrapper's closeListener when the animation
 * ends, but only if it was built with closeOnEnd true.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CloseAnimatorListener extends AnimatorListenerAdapter {
    final boolean closeOnEnd;
    final SwipeTopToBottomWrapper wrapper;

    CloseAnimatorListener(SwipeTopToBottomWrapper wrapper, boolean closeOnEnd) {
        this.wrapper = wrapper;
        this.closeOnEnd = closeOnEnd;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // closeListener is read when the animation ends, so a listener set after construction
        // still gets the call.
        if (wrapper.closeListener != null && closeOnEnd)
            wrapper.closeListener.OnLayoutClosed();
    }
}
