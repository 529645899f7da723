/*
 * Scrolls the TabPager to a fixed x position when the animator reports its end; the start, repeat
 * and cancel callbacks do nothing.
 */
package com.uc.framework.ui.widget;

import android.animation.Animator;

final class TabScrollListener2
  implements Animator.AnimatorListener
{
  final EdgeOverScrollAnimation animation;
  final TabPager pager;
  final int targetScrollX;

  TabScrollListener2(EdgeOverScrollAnimation edgeAnimation, TabPager tabPager, int targetScrollX)
  {
    this.animation = edgeAnimation;
    this.pager = tabPager;
    // The target is captured when the listener is created, so later changes elsewhere do not move
    // the end position.
    this.targetScrollX = targetScrollX;
  }

  public final void onAnimationCancel(Animator animator)
  {
  }

  public final void onAnimationEnd(Animator animator)
  {
    // y is kept so only the horizontal position changes.
    // Cancel does not snap.
    this.pager.scrollTo(this.targetScrollX, this.pager.getScrollY());
  }

  public final void onAnimationRepeat(Animator animator)
  {
  }

  public final void onAnimationStart(Animator animator)
  {
  }
}
