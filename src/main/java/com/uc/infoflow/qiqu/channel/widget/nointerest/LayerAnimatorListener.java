/*
 * Start and end hooks of the backdrop animator. At start it asks the layer to relayout and resets
 * the content's alpha. At end it sets the backdrop to black at alpha 50.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

final class LayerAnimatorListener extends AnimatorListenerAdapter {
  final InfoFlowNoInterestLayer layer;

  LayerAnimatorListener(InfoFlowNoInterestLayer layer) {
    this.layer = layer;
  }

  public final void onAnimationEnd(Animator animation) {
    int alpha = 50;
    layer.background.setColor(Color.argb(alpha, 0, 0, 0));
  }

  public final void onAnimationStart(Animator animation) {
    layer.requestLayout();
    layer.content.resetContentAlpha();
  }
}
