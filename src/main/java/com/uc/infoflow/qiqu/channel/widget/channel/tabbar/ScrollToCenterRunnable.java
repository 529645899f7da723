/*
 * Runs the animated centering that ChannelTabBar.scrollToCenter posts. It asks computeCenterOffset
 * for the shift and, when that is not 0, restarts the shared ScrollAnimator to cover it.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

final class ScrollToCenterRunnable
        implements Runnable
{
    final ChannelTabBar owner;

    ScrollToCenterRunnable(ChannelTabBar bar)
    {
        owner = bar;
    }

    @Override
    public final void run()
    {
        int offset = owner.computeCenterOffset();
        if (offset != 0)
        {
            ChannelTabBar.ScrollAnimator animator = owner.scrollAnimator;
            // A running animation is cancelled before its target and applied offset are replaced,
            // so its updates do not mix with the new run.
            animator.cancel();
            animator.targetOffset = offset;
            animator.appliedOffset = 0;
            owner.scrollAnimator.start();
        }
    }
}
