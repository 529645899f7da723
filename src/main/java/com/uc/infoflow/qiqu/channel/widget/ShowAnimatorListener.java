/*
 * When the expand animation ends, marks the tip SHOW. If shakePending is set, it plays a one-shot
 * shake and clears the flag. The shake pairs a rotation swinging up to 1 degree around the view
 * centre with a horizontal shift of up to max pixels. Both run for 1000 ms through a
 * CycleInterpolator of 6, so each swings back and forth six times before settling at rest.
 */
package com.uc.infoflow.qiqu.channel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.uc.base.util.temp.Utilities;

final class ShowAnimatorListener extends AnimatorListenerAdapter {
    private final InfoflowRefreshTips tips;

    ShowAnimatorListener(InfoflowRefreshTips infoflowRefreshTips) {
        this.tips = infoflowRefreshTips;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.tips.state = InfoflowRefreshTips.State.SHOW;
        if (this.tips.shakePending) {
            Interpolator cycleInterpolator = new CycleInterpolator(6.0f);
            AnimationSet animationSet = new AnimationSet(false);
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(cycleInterpolator);
            animationSet.addAnimation(rotateAnimation);
            // 3 dp converted to pixels, with 2 as the floor. For example, density 2 gives 6 px,
            // while density 0.5 gives 1.5, which is truncated to 1 and then raised to 2.
            int max = Math.max(2, (int) Utilities.convertDipToPixels(this.tips.getContext(), 3.0f));
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (float) max, 0.0f, 0.0f);
            translateAnimation.setDuration(1000);
            translateAnimation.setInterpolator(cycleInterpolator);
            animationSet.addAnimation(translateAnimation);
            this.tips.startAnimation(animationSet);
            this.tips.shakePending = false;
        }
    }
}
