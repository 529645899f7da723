/*
 * When the attached animation ends, puts the view back at full opacity and zero vertical offset,
 * undoing any partial fade or slide.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ResetAlphaListener extends AnimatorListenerAdapter {
  final NoInterestView owner;
  final View view;

  ResetAlphaListener(NoInterestView owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  public final void onAnimationEnd(Animator animation) {
    float alpha = 1;
    this.view.setAlpha(alpha);
    this.view.setTranslationY(0);
  }
}
