package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FlagToggleListener extends AnimatorListenerAdapter {
  final NoInterestView owner;

  FlagToggleListener(NoInterestView owner) {
    this.owner = owner;
  }

  /**
   * revealProgress stays 0 while the animation runs and becomes 1 once it ends or is cancelled.
   */
  public final void onAnimationEnd(Animator animation) {
    owner.revealProgress = 1;
  }

  public final void onAnimationStart(Animator animation) {
    owner.revealProgress = 0;
  }
}
