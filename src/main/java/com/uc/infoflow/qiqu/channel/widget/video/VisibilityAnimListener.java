/*
 * Advances the shared VideoManager to newState only after an animation run that ends without being
 * canceled, and only while the manager still holds that state. onAnimationStart clears
 * pendingFlag, onAnimationCancel sets it, and onAnimationEnd checks it. Because Android calls
 * onAnimationEnd after onAnimationCancel, a canceled run's end callback does nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;

final class VisibilityAnimListener
  implements Animator.AnimatorListener
{
  final VideoManager videoManager;
  final int newState;

  VisibilityAnimListener(VideoManager videoManager, int newState)
  {
    this.videoManager = videoManager;
    this.newState = newState;
  }

  public final void onAnimationCancel(Animator animator)
  {
    this.videoManager.pendingFlag = true;
  }

  public final void onAnimationEnd(Animator animator)
  {
    if ((!this.videoManager.pendingFlag) && (this.videoManager.state == this.newState))
      this.videoManager.advanceState(this.newState);
  }

  public final void onAnimationRepeat(Animator animator)
  {
  }

  public final void onAnimationStart(Animator animator)
  {
    this.videoManager.pendingFlag = false;
  }
}
