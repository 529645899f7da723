/*
 * Runs the exit of the video speed guide. When the listened animation starts, it makes the title,
 * hand layout and hand view visible without touching their alpha. When it ends, it builds a second
 * set that moves the title and hand layout down by a resource dimension while fading both to
 * transparent, then passes control to VideoSpeedHideListener when that set finishes.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.animation.interpolator.EaseInterpolator;
import com.uc.infoflow.qiqu.R;

final class VideoSpeedEndListener extends AnimatorListenerAdapter {
    final VideoSpeedGuide.VideoSpeedGuideView target;

    VideoSpeedEndListener(VideoSpeedGuide.VideoSpeedGuideView target) {
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        VideoSpeedGuide.VideoSpeedGuideView view = this.target;
        AnimatorSet animatorSet = new AnimatorSet();
        // A positive TranslationY moves the title down; the dimension is read again on every end
        // callback, so a change of resources takes effect on the next exit.
        ObjectAnimator titleTranAni = ObjectAnimator.ofFloat(view.titleView, "TranslationY", 0f, ResTools.getDimenInt(R.dimen.guide_vedio_speed_hand_translation_18));
        titleTranAni.setInterpolator(new EaseInterpolator());
        titleTranAni.setDuration(500);
        ObjectAnimator titleAlphaAni = ObjectAnimator.ofFloat(view.titleView, "alpha", 1f, 0f);
        titleAlphaAni.setInterpolator(new EaseInterpolator());
        titleAlphaAni.setDuration(500);
        ObjectAnimator handTranAni = ObjectAnimator.ofFloat(view.handLayout, "TranslationY", 0f, ResTools.getDimenInt(R.dimen.guide_vedio_speed_hand_translation_18));
        handTranAni.setInterpolator(new EaseInterpolator());
        // The hand layout trails the title by 66 ms, so the whole exit lasts 66 + 500 = 566 ms.
        handTranAni.setDuration(500).setStartDelay(66);
        ObjectAnimator handAlphaAni = ObjectAnimator.ofFloat(view.handLayout, "alpha", 1f, 0f);
        handAlphaAni.setInterpolator(new EaseInterpolator());
        handAlphaAni.setDuration(500).setStartDelay(66);
        animatorSet.playTogether(titleTranAni, titleAlphaAni, handTranAni, handAlphaAni);
        animatorSet.addListener(new VideoSpeedHideListener(view));
        animatorSet.start();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        VideoSpeedGuide.VideoSpeedGuideView.setViewsVisibility(View.VISIBLE, target.titleView, target.handLayout, target.handView);
    }
}
