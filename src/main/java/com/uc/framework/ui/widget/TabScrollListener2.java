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

  TabScrollListener2(EdgeOverScrollAnimation edgeAnimation, TabPager tabPager, int targetPage)
  {
    this.animation = edgeAnimation;
    this.pager = tabPager;
    this.targetPage = targetPage;
  }

  public final void onAnimationCancel(Animator animator)
  {
  }

  public final void onAnimationEnd(Animator animator)
  {
    // The target is used as an x scroll offset; y is kept so only horizontal position changes.
    // Cancel does not snap.
    this.pager.scrollTo(this.targetPage, this.pager.getScrollY());
  }

  public final void onAnimationRepeat(Animator animator)
  {
  }

  public final void onAnimationStart(Animator animator)
  {
  }
}
