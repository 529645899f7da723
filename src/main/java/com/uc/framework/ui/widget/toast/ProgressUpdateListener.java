/*
 * Forwards each frame's animated float to updateProgress with a 180000 ms timeout. While frames
 * keep arriving, the strip's auto-dismiss is pushed back to 180 s each time.
 */
package com.uc.framework.ui.widget.toast;

import android.animation.ValueAnimator;

final class ProgressUpdateListener
implements ValueAnimator.AnimatorUpdateListener {
    final ToastManager mManager;
    final String mKey;

    ProgressUpdateListener(ToastManager manager, String text) {
        this.mManager = manager;
        this.mKey = text;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        this.mManager.updateProgress(this.mKey, value, 180000);
    }
}
