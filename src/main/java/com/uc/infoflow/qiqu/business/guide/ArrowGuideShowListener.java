/*
 * Shows, then dismisses, an arrow guide on a SlideGuideView. When the animation it listens to
 * starts, it makes the guide view, its arrow and its close text visible. When that animation ends,
 * it builds and starts an exit set that slides all three left by slideOffset and fades them out.
 * The arrow moves first, the close text follows 66 ms later and the guide view 132 ms later. A
 * SlideGuideStartListener is attached to the exit set.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.uc.framework.ui.anim.interpolator.MoveInterpolator;

final class ArrowGuideShowListener extends AnimatorListenerAdapter {
    final SlideGuide.SlideGuideView slideView;

    ArrowGuideShowListener(SlideGuide.SlideGuideView slideGuideView) {
        this.slideView = slideGuideView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // 0 is View.VISIBLE, so the three views appear as soon as the animation begins rather than
        // after it.
        SlideGuide.SlideGuideView.setViewsVisibility(0, this.slideView, this.slideView.arrowView, this.slideView.closeText);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        SlideGuide.SlideGuideView slideGuideView = this.slideView;
        AnimatorSet set = new AnimatorSet();
        // Moves from its resting place to slideOffset pixels to the left; with slideOffset 120 it
        // ends at TranslationX -120.
        ObjectAnimator titleTransAnimator = ObjectAnimator.ofFloat(slideGuideView, "TranslationX", new float[]{0.0f, (float) (-slideGuideView.slideOffset)});
        titleTransAnimator.setInterpolator(new MoveInterpolator());
        titleTransAnimator.setDuration(500).setStartDelay(132);
        // The guide view's fade starts at 0.5 rather than 1.0, so it is set to half opacity at the
        // first frame of this animator.
        ObjectAnimator titleAlphaAnimator = ObjectAnimator.ofFloat(slideGuideView, "alpha", new float[]{0.5f, 0.0f});
        titleAlphaAnimator.setInterpolator(new MoveInterpolator());
        titleAlphaAnimator.setDuration(500).setStartDelay(132);
        Animator closeTransAnimator = ObjectAnimator.ofFloat(slideGuideView.closeText, "TranslationX", new float[]{0.0f, (float) (-slideGuideView.slideOffset)});
        closeTransAnimator.setInterpolator(new MoveInterpolator());
        closeTransAnimator.setDuration(500).setStartDelay(66);
        Animator closeAlphaAnimator = ObjectAnimator.ofFloat(slideGuideView.closeText, "alpha", new float[]{1.0f, 0.0f});
        closeAlphaAnimator.setInterpolator(new MoveInterpolator());
        closeAlphaAnimator.setDuration(500).setStartDelay(66);
        Animator arrowTransAnimator = ObjectAnimator.ofFloat(slideGuideView.arrowView, "TranslationX", new float[]{0.0f, (float) (-slideGuideView.slideOffset)});
        arrowTransAnimator.setInterpolator(new MoveInterpolator());
        arrowTransAnimator.setDuration(500);
        Animator arrowAlphaAnimator = ObjectAnimator.ofFloat(slideGuideView.arrowView, "alpha", new float[]{1.0f, 0.0f});
        arrowAlphaAnimator.setInterpolator(new MoveInterpolator());
        arrowAlphaAnimator.setDuration(500);
        set.playTogether(new Animator[]{titleTransAnimator, titleAlphaAnimator, closeTransAnimator, closeAlphaAnimator, arrowTransAnimator, arrowAlphaAnimator});
        set.addListener(new SlideGuideStartListener(slideGuideView));
        // This delay adds to each animator's own delay: the arrow moves from 2000 to 2500 ms, the
        // close text from 2066 to 2566 ms and the guide view from 2132 to 2632 ms.
        set.setStartDelay(2000);
        set.start();
    }
}
