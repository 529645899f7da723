/*
 * Disables the immersion widget's controls while a card animation runs and enables them again when
 * it ends. At the end it also finishes a pending hide by moving the state from HIDE_ANIMATION_ING
 * to HIDE.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.graphics.Color;
import android.view.animation.Animation;

final class CardAnimationListener implements Animation.AnimationListener {
    final InfoFlowImmersionWidget widget;

    CardAnimationListener(InfoFlowImmersionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        widget.setControlsEnabled(false);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only a hide animation moves the state forward; when any other animation ends, the state
        // stays as it was, though the background and controls are still reset.
        if (widget.state == InfoFlowImmersionWidget.CardState.HIDE_ANIMATION_ING) {
            widget.state = InfoFlowImmersionWidget.CardState.HIDE;
        }
        widget.setBackgroundColor(Color.parseColor("#F2151515"));
        widget.setControlsEnabled(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
