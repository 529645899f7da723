/*
 * Animator listener that sets the background of `itemHolder.target.container` back to the color
 * given at construction when an animation ends or is cancelled. It does this only while that
 * container still has a parent. Start and repeat events do nothing.
 */
package com.uc.infoflow.qiqu.business.account;

import android.animation.Animator;

final class ColorRestoreAnimatorListener
  implements Animator.AnimatorListener
{
  final DialogFadeInRunnable itemHolder;
  final int restoreColor;

  ColorRestoreAnimatorListener(DialogFadeInRunnable runnable, int color)
  {
    this.itemHolder = runnable;
    this.restoreColor = color;
  }

  public final void onAnimationStart(Animator animator)
  {
  }

  public final void onAnimationRepeat(Animator animator)
  {
  }

  public final void onAnimationEnd(Animator animator)
  {
    if (this.itemHolder.target.container.getParent() != null)
      this.itemHolder.target.container.setBackgroundColor(this.restoreColor);
  }

  public final void onAnimationCancel(Animator animator)
  {
    if (this.itemHolder.target.container.getParent() != null)
      this.itemHolder.target.container.setBackgroundColor(this.restoreColor);
  }
}
