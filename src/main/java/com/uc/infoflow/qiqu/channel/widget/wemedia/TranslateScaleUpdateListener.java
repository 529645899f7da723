/*
 * Drives two views of the card animator, the icon image and the name image, on each animation
 * frame. Translation moves from each view's stored base offset by a fraction of its delta. Scale
 * moves linearly from 1 toward a target scale. Any delta pair or scale equal to -999999 leaves
 * that property of that view unchanged. The animator's fields are read on every frame, so changes
 * made to them while the animation runs take effect immediately.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.animation.ValueAnimator;

final class TranslateScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeMediaCardAnimator cardAnimator;

    TranslateScaleUpdateListener(WeMediaCardAnimator weMediaCardAnimator) {
        this.cardAnimator = weMediaCardAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        WeMediaCardAnimator weMediaCardAnimator = this.cardAnimator;
        // If either the X or the Y delta equals -999999, the icon keeps its current translation on
        // both axes.
        if (!(weMediaCardAnimator.firstDeltaX == -999999 || weMediaCardAnimator.firstDeltaY == -999999)) {
            // With base iconX 10, firstDeltaX 40 and fraction 0.5, the translation is 10 + 20 =
            // 30.
            weMediaCardAnimator.iconImage.setTranslationX(weMediaCardAnimator.iconX + (weMediaCardAnimator.firstDeltaX * animatedFraction));
            weMediaCardAnimator.iconImage.setTranslationY(weMediaCardAnimator.iconY + (weMediaCardAnimator.firstDeltaY * animatedFraction));
        }
        if (!(weMediaCardAnimator.secondDeltaX == -999999 || weMediaCardAnimator.secondDeltaY == -999999)) {
            weMediaCardAnimator.nameImage.setTranslationX(weMediaCardAnimator.nameX + (weMediaCardAnimator.secondDeltaX * animatedFraction));
            weMediaCardAnimator.nameImage.setTranslationY(weMediaCardAnimator.nameY + (weMediaCardAnimator.secondDeltaY * animatedFraction));
        }
        // Scale interpolates from 1 toward the target: with a target of 0.5 and fraction 0.5, the
        // scale is (0.5 - 1) * 0.5 + 1 = 0.75.
        if (weMediaCardAnimator.firstScale != -999999.0f) {
            weMediaCardAnimator.iconImage.setScaleX(((weMediaCardAnimator.firstScale - 1.0f) * animatedFraction) + 1.0f);
            weMediaCardAnimator.iconImage.setScaleY(((weMediaCardAnimator.firstScale - 1.0f) * animatedFraction) + 1.0f);
        }
        if (weMediaCardAnimator.secondScale != -999999.0f) {
            weMediaCardAnimator.nameImage.setScaleX(((weMediaCardAnimator.secondScale - 1.0f) * animatedFraction) + 1.0f);
            weMediaCardAnimator.nameImage.setScaleY(((weMediaCardAnimator.secondScale - 1.0f) * animatedFraction) + 1.0f);
        }
    }
}
