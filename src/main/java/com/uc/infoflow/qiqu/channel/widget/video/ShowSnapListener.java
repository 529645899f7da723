/*
 * Listens to an immersion animator's animation. At start it notifies the animator, pins the
 * optional snapshot image to the bottom layout, and shows both layouts fully opaque. At end it
 * notifies the animator and posts a ResetBackgroundTask through ThreadManager.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.util.base.thread.ThreadManager;

final class ShowSnapListener extends AnimatorListenerAdapter
{
  final VideoImmersionAnimator immersionAnimator;
  final ImageView snapView;

  ShowSnapListener(VideoImmersionAnimator immersionAnimator, ImageView snapView)
  {
    this.immersionAnimator = immersionAnimator;
    this.snapView = snapView;
  }

  public final void onAnimationEnd(Animator animator)
  {
    this.immersionAnimator.dispatchAnimationEnd();
    ThreadManager.post(2, new ResetBackgroundTask(this));
  }

  public final void onAnimationStart(Animator animator)
  {
    this.immersionAnimator.dispatchAnimationStart();
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
    // Rule 12 with -1 is ALIGN_PARENT_BOTTOM set to true, so the full-width snapshot sits at the
    // bottom edge.
    params.addRule(12, -1);
    // A null snapshot is skipped, but the layouts below are still shown.
    if (this.snapView != null)
      this.immersionAnimator.getBottomLayout().addView(this.snapView, params);
    // Both visibility 0 (VISIBLE) and alpha 1 are set, because either one alone could still leave
    // the layout unseen.
    this.immersionAnimator.getBottomLayout().setVisibility(0);
    this.immersionAnimator.getBottomLayout().setAlpha(1.0F);
    this.immersionAnimator.getTopLayout().setVisibility(0);
    this.immersionAnimator.getTopLayout().setAlpha(1.0F);
  }
}
