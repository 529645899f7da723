/*
 * Each frame, copies the animated fraction into the helper's strikeFraction, as 1 minus it when
 * reverse is set. It then invalidates the view so drawStrike repaints at the new length.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.ValueAnimator;
import android.view.View;

final class StrikeFractionListener implements ValueAnimator.AnimatorUpdateListener {
  final TextStrikeHelper helper;
  final boolean reverse;
  final View view;

  StrikeFractionListener(TextStrikeHelper helper, boolean reverse, View view) {
    this.helper = helper;
    this.reverse = reverse;
    this.view = view;
  }

  public final void onAnimationUpdate(ValueAnimator animation) {
    float fraction = animation.getAnimatedFraction();
    if (reverse) {
      fraction = 1 - fraction;
    }
    helper.strikeFraction = fraction;
    view.invalidate();
  }
}
