package com.uc.framework;

import android.view.animation.Animation;

/**
 * Ends a push run as a view animation: the completion is posted and tracked on the stack's
 * pending list.
 */
final class PushAnimationListener implements Animation.AnimationListener {
    final WindowStack owner;

    PushAnimationListener(WindowStack windowStack) {
        this.owner = windowStack;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        PostAnimTask task = new PostAnimTask(this);
        this.owner.pendingRunnables.add(task);
        this.owner.post(task);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
