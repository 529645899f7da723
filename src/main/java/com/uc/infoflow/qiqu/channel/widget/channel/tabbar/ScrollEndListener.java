/*
 * Refreshes the tab bar's indicator when a ScrollAnimator run ends. For a ValueAnimator this also
 * happens after cancel, which ScrollToCenterRunnable calls before each restart.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScrollEndListener extends AnimatorListenerAdapter
{
    final ChannelTabBar.ScrollAnimator ownerAnimator;
    final ChannelTabBar owner;

    ScrollEndListener(ChannelTabBar.ScrollAnimator animator, ChannelTabBar bar)
    {
        ownerAnimator = animator;
        owner = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        owner.refreshIndicator();
    }
}
