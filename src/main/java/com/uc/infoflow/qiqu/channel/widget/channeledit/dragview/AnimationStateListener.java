/*
 * Keeps the grid's animating flag set while an animator runs and recomputes its enabled flag at
 * start and end, so the grid is enabled only when neither layoutLocked nor animating is set.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationStateListener extends AnimatorListenerAdapter
{
  final SelectionsManageView gridView;

  AnimationStateListener(SelectionsManageView gridView)
  {
    this.gridView = gridView;
  }

  @Override
  public final void onAnimationStart(Animator animator)
  {
    this.gridView.animating = true;
    this.gridView.setEnabled(!this.gridView.layoutLocked && !this.gridView.animating);
  }

  @Override
  public final void onAnimationEnd(Animator animator)
  {
    this.gridView.animating = false;
    this.gridView.setEnabled(!this.gridView.layoutLocked && !this.gridView.animating);
  }
}
