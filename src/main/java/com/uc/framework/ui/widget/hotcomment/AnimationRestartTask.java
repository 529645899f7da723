/*
 * Runnable that tells the listener's HotCommentView to refresh the listener's slot.
 */
package com.uc.framework.ui.widget.hotcomment;

final class AnimationRestartTask implements Runnable {
    final ItemAnimationListener listener;

    AnimationRestartTask(ItemAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.owner.refreshItem(this.listener.index);
    }
}
