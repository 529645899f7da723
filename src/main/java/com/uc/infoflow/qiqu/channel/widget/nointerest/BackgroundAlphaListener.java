/*
 * Animates the dim backdrop of an InfoFlowNoInterestLayer frame by frame. It scales a black alpha
 * of 50 by the animated fraction, inverted when dismissing, then repaints the layer.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.ValueAnimator;
import android.graphics.Color;

final class BackgroundAlphaListener implements ValueAnimator.AnimatorUpdateListener {
  final InfoFlowNoInterestLayer layer;
  final boolean dismissing;

  BackgroundAlphaListener(InfoFlowNoInterestLayer layer, boolean dismissing) {
    this.layer = layer;
    this.dismissing = dismissing;
  }

  public final void onAnimationUpdate(ValueAnimator animation) {
    int alpha = 50;
    float fraction = animation.getAnimatedFraction();
    if (dismissing) {
      fraction = 1 - fraction;
    }
    // For example, fraction 0.4 gives alpha 20 when showing and 30 when dismissing.
    alpha = (int)(alpha * fraction);
    layer.background.setColor(Color.argb(alpha, 0, 0, 0));
    layer.invalidate();
  }
}
