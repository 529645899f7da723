/*
 * Moves a channel view through a transition during an animation by scaling a fixed offset.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ValueAnimator;

final class ChannelOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final int offset;
    final InfoFlowChannelView view;

    ChannelOffsetUpdater(InfoFlowChannelView infoFlowChannelView, int i) {
        this.view = infoFlowChannelView;
        this.offset = i;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each frame sets fraction times offset; an offset of 300 at fraction 0.5 gives 150.
        this.view.setTransitionProgress(valueAnimator.getAnimatedFraction() * ((float) this.offset));
    }
}
