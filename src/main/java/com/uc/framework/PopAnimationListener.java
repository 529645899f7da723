package com.uc.framework;

import android.view.animation.Animation;

/**
 * Ends a pop run as a view animation: the completion is posted and tracked on the stack's
 * pending list.
 */
final class PopAnimationListener implements Animation.AnimationListener {
    final WindowStack owner;

    PopAnimationListener(WindowStack windowStack) {
        this.owner = windowStack;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ClearAnimTask task = new ClearAnimTask(this);
        this.owner.pendingRunnables.add(task);
        this.owner.post(task);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
