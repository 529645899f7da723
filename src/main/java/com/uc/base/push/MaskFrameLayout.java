package com.uc.base.push;

import android.view.animation.Animation;

/**
 * Ends the heads-up overlay's exit animation: when the slide-out finishes, the overlay is
 * taken off the window and its alarm cancelled.
 */
final class MaskFrameLayout implements Animation.AnimationListener {
    private final PushContext mPushContext;

    MaskFrameLayout(PushContext pushContext) {
        mPushContext = pushContext;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mPushContext.headsUpView != null) {
            mPushContext.dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
