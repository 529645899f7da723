/*
 * Runnable that fades a tab cell's tip view from fully opaque to invisible over 400 ms with linear
 * timing.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

final class ItemFadeOutTask implements Runnable {
    final ChannelTabCell item;

    ItemFadeOutTask(ChannelTabCell item) {
        this.item = item;
    }

    @Override
    public final void run() {
        // The animator and its listeners are created once per cell and stored on it, so later runs
        // reuse them rather than adding more listeners.
        if (this.item.fadeAnimator == null) {
            this.item.fadeAnimator = new ValueAnimator();
            this.item.fadeAnimator.setInterpolator(new LinearInterpolator());
            this.item.fadeAnimator.addUpdateListener(new ItemAlphaUpdater(this.item));
            this.item.fadeAnimator.addListener(new ItemFadeListener(this.item));
        }
        // The values are reset on each run, so running again restarts the fade from full opacity.
        this.item.fadeAnimator.setFloatValues(1.0F, 0.0F);
        this.item.fadeAnimator.setDuration(400L);
        this.item.fadeAnimator.start();
    }
}
