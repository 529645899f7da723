/*
 * Turns each frame of a swipe animation into a close fraction for the wrapper's close listener,
 * passing along the masked action of the captured event.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

final class SwipeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeTopToBottomWrapper wrapper;
    final MotionEvent event;

    SwipeUpdateListener(SwipeTopToBottomWrapper wrapper, MotionEvent e){
        this.wrapper = wrapper;
        this.event = e;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float currentTop = (Float) animation.getAnimatedValue();
        if (wrapper.closeListener != null) {
            // The fraction is |1 - top/height| capped at 1. With height 800: top 200 gives 0.75,
            // top 800 gives 0, and top -400 gives 1.5, capped to 1.
            wrapper.closeListener.onScroll(event.getActionMasked(),
                                           Math.min(1.0f, Math.abs(1.0f - currentTop * 1.0f / wrapper.contentView.getHeight())));
        }
    }
}
