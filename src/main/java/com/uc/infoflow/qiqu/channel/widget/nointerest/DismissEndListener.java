/*
 * When the dismiss animation set ends, passes the stored flag to the layer's listener. It reads
 * layer.listener only at that moment, so the listener must be set by then.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DismissEndListener extends AnimatorListenerAdapter {
  final InfoFlowNoInterestLayer layer;
  final boolean notInterested;

  DismissEndListener(InfoFlowNoInterestLayer layer, boolean notInterested) {
    this.layer = layer;
    this.notInterested = notInterested;
  }

  public final void onAnimationEnd(Animator animation) {
    InfoFlowNoInterestLayer.InfoFlowNoInterestLayerListener layerListener = layer.listener;
    layerListener.onDismiss(notInterested);
  }
}
