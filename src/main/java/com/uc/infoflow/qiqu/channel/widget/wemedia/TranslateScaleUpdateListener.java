package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.animation.ValueAnimator;

/**
 * A value of -999999 means the field was not set, and the matching property is left untouched.
 * Translation runs from start to start plus delta as the fraction goes from 0 to 1.
 */
final class TranslateScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeMediaCardAnimator cardAnimator;

    TranslateScaleUpdateListener(WeMediaCardAnimator weMediaCardAnimator) {
        this.cardAnimator = weMediaCardAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        WeMediaCardAnimator weMediaCardAnimator = this.cardAnimator;
        if (!(weMediaCardAnimator.firstDeltaX == -999999 || weMediaCardAnimator.firstDeltaY == -999999)) {
            weMediaCardAnimator.iconImage.setTranslationX(weMediaCardAnimator.iconX + (weMediaCardAnimator.firstDeltaX * animatedFraction));
            weMediaCardAnimator.iconImage.setTranslationY(weMediaCardAnimator.iconY + (weMediaCardAnimator.firstDeltaY * animatedFraction));
        }
        WeMediaCardAnimator weMediaCardAnimator2 = this.cardAnimator;
        if (!(weMediaCardAnimator2.secondDeltaX == -999999 || weMediaCardAnimator2.secondDeltaY == -999999)) {
            weMediaCardAnimator2.nameImage.setTranslationX(weMediaCardAnimator2.nameX + (weMediaCardAnimator2.secondDeltaX * animatedFraction));
            weMediaCardAnimator2.nameImage.setTranslationY(weMediaCardAnimator2.nameY + (weMediaCardAnimator2.secondDeltaY * animatedFraction));
        }
        WeMediaCardAnimator weMediaCardAnimator3 = this.cardAnimator;
        if (weMediaCardAnimator3.firstScale != -999999.0f) {
            // Scale goes from 1 at fraction 0 to firstScale at 1. Example: firstScale 0.5 at
            // fraction 0.5 gives 0.75.
            weMediaCardAnimator3.iconImage.setScaleX(((weMediaCardAnimator3.firstScale - 1.0f) * animatedFraction) + 1.0f);
            weMediaCardAnimator3.iconImage.setScaleY(((weMediaCardAnimator3.firstScale - 1.0f) * animatedFraction) + 1.0f);
        }
        WeMediaCardAnimator weMediaCardAnimator4 = this.cardAnimator;
        if (weMediaCardAnimator4.secondScale != -999999.0f) {
            weMediaCardAnimator4.nameImage.setScaleX(((weMediaCardAnimator4.secondScale - 1.0f) * animatedFraction) + 1.0f);
            weMediaCardAnimator4.nameImage.setScaleY(((weMediaCardAnimator4.secondScale - 1.0f) * animatedFraction) + 1.0f);
        }
    }
}
