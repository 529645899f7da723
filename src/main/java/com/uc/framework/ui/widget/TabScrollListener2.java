package com.uc.framework.ui.widget;

import android.animation.Animator;

/**
 * Finishes an edge over-scroll by snapping the pager to the target position once the animation
 * ends.
 */
final class TabScrollListener2
  implements Animator.AnimatorListener
{
  final EdgeOverScrollAnimation animation;
  final TabPager pager;
  final int targetPage;

  TabScrollListener2(EdgeOverScrollAnimation paramEdgeOverScrollAnimation, TabPager paramTabPager, int paramInt)
  {
    this.animation = paramEdgeOverScrollAnimation;
    this.pager = paramTabPager;
    this.targetPage = paramInt;
  }

  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  public final void onAnimationEnd(Animator paramAnimator)
  {
    // The target is used as an x scroll offset; y is kept so only horizontal position changes.
    // Cancel does not snap.
    this.pager.scrollTo(this.targetPage, this.pager.getScrollY());
  }

  public final void onAnimationRepeat(Animator paramAnimator)
  {
  }

  public final void onAnimationStart(Animator paramAnimator)
  {
  }
}
