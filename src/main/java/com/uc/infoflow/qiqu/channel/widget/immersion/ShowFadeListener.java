/*
 * Listens to the widget's show animation. It disables the controls while the animation runs. At
 * the end it re-enables them, clears the animating flag, turns SHOW_ANIMATION_ING into SHOW, and
 * schedules a hide unless the card is in HIGH_LIGHT.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.animation.Animation;

final class ShowFadeListener implements Animation.AnimationListener {
    final InfoFlowImmersionWidget widget;

    ShowFadeListener(InfoFlowImmersionWidget infoFlowImmersionWidget) {
        this.widget = infoFlowImmersionWidget;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.widget.setControlsEnabled(false);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The HIGH_LIGHT check reads the state before this method changes SHOW_ANIMATION_ING into
        // SHOW.
        if (this.widget.state != InfoFlowImmersionWidget.CardState.HIGH_LIGHT) {
            this.widget.scheduleHide();
        }
        this.widget.setControlsEnabled(true);
        this.widget.setAnimating(false);
        if (this.widget.state == InfoFlowImmersionWidget.CardState.SHOW_ANIMATION_ING) {
            this.widget.state = InfoFlowImmersionWidget.CardState.SHOW;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
