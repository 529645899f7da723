package com.uc.infoflow.qiqu.channel.widget.dialog;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the no-interest text's fade as the bubble shrinks: the text goes away, so only the
 * deflating bubble is left to draw.
 */
final class FilterDialog implements Animation.AnimationListener {
    final InfoflowNoInterestBubble bubble;

    FilterDialog(InfoflowNoInterestBubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.bubble.noInterestText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
