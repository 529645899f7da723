/*
 * Maps a value animator's progress linearly onto a theme style value and hands it to the video
 * manager on every animation frame.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.ValueAnimator;

final class AlphaAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoManager widget;
    final float startValue;
    final float range;

    AlphaAnimatorUpdateListener(VideoManager widget, float startValue, float range) {
        this.widget = widget;
        this.startValue = startValue;
        this.range = range;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        VideoManager widget = this.widget;
        float startValue = this.startValue;
        // Linear interpolation from startValue over range: with startValue 0.2 and range 0.6,
        // fraction 0.5 gives 0.5 * 0.6 + 0.2 = 0.5.
        widget.applyThemeStyle(fraction * range + startValue);
    }
}
