package com.uc.infoflow.qiqu.business.settings;

import android.animation.ValueAnimator;

final class AnimUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final CacheSettingItem owner;

    AnimUpdateListener(CacheSettingItem cachesettingitem) {
        owner = cachesettingitem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        // The animator must produce Float values.
        CacheSettingItem.ProgressView progressview = owner.progressView;
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        // Redraws only when progress actually changes, skipping repeated frames.
        if(progressview.progress != f) {
            progressview.progress = f;
            progressview.invalidate();
        }
    }
}
