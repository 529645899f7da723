/*
 * Drives the refresh tip's height from its 0-to-1 animator. Each frame multiplies the animated
 * fraction by the tips-height dimension and writes the result into the layout params, so the bar
 * grows when the animator starts and shrinks when it is reversed. For example, a fraction of 0.5
 * with a 60 px dimension gives 30 px.
 */
package com.uc.infoflow.qiqu.channel.widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final InfoflowRefreshTips tips;

    HeightUpdateListener(InfoflowRefreshTips infoflowRefreshTips) {
        this.tips = infoflowRefreshTips;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int height = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * ((float) ResTools.getDimenInt(R.dimen.infoflow_homepage_update_tips_height)));
        ViewGroup.LayoutParams layoutParams = this.tips.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            this.tips.setLayoutParams(layoutParams);
        }
    }
}
