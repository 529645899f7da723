/*
 * Animator listener that scrolls a ChannelTabSwitcher to each animated value. The animator must
 * yield Integer values, since each frame's value is cast to Integer.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChannelTabSwitcher target;

    ProgressUpdateListener(ChannelTabSwitcher target) {
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final int position = (Integer) animation.getAnimatedValue();
        target.scrollToY(position);
    }
}
