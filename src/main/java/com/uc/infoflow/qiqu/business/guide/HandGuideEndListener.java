/*
 * Drives the exit of the picture guide. When the animation it listens to starts, the guide, its
 * plan view and its title are made visible. When that animation ends, a second set is built: after
 * a 2000 ms pause it lifts the plan view and title by translationDistance while fading them and
 * the whole guide to transparent. That set then hands over to HandGuideStartListener.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.uc.framework.ui.animation.interpolator.ExitInterpolator;

final class HandGuideEndListener extends AnimatorListenerAdapter {
    final PicGuide.PicGuideView target;

    HandGuideEndListener(PicGuide.PicGuideView target) {
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        PicGuide.PicGuideView guideView = this.target;
        // Stagger after the 2000 ms set delay: the plan view moves and fades at 0 ms, the title at
        // 66 ms and the whole guide at 132 ms, so the guide is fully transparent 2000 + 132 + 500
        // = 2632 ms after this callback.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator planAlphaAni = ObjectAnimator.ofFloat(guideView, "alpha", 1f, 0f);
        planAlphaAni.setInterpolator(new ExitInterpolator());
        planAlphaAni.setDuration(500).setStartDelay(132);
        // A negative TranslationY moves the title up by translationDistance pixels, and the plan
        // view below moves the same way.
        ObjectAnimator titleTranAni = ObjectAnimator.ofFloat(guideView.titleView, "TranslationY", 0f, -guideView.translationDistance);
        titleTranAni.setInterpolator(new ExitInterpolator());
        titleTranAni.setDuration(500).setStartDelay(66);
        ObjectAnimator titleAlphaAni = ObjectAnimator.ofFloat(guideView.titleView, "alpha", 1f, 0f);
        titleAlphaAni.setInterpolator(new ExitInterpolator());
        titleAlphaAni.setDuration(500).setStartDelay(66);
        ObjectAnimator handTanAni = ObjectAnimator.ofFloat(guideView.planView, "TranslationY", 0f, -guideView.translationDistance);
        handTanAni.setInterpolator(new ExitInterpolator());
        handTanAni.setDuration(500);
        ObjectAnimator handAlphaAni = ObjectAnimator.ofFloat(guideView.planView, "alpha", 1f, 0f);
        handAlphaAni.setInterpolator(new ExitInterpolator());
        handAlphaAni.setDuration(500);
        animatorSet.playTogether(planAlphaAni, titleTranAni, titleAlphaAni, handTanAni, handAlphaAni);
        animatorSet.addListener(new HandGuideStartListener(guideView));
        animatorSet.setStartDelay(2000);
        animatorSet.start();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        PicGuide.PicGuideView.setViewsVisibility(View.VISIBLE, target, target.planView, target.titleView);
    }
}
