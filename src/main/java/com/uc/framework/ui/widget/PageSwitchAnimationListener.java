package com.uc.framework.ui.widget;

import android.view.animation.Animation;

/**
 * Ends a far page jump of the pager: when the incoming page's slide ends, the settle callbacks
 * are posted with the page the jump started from.
 */
final class PageSwitchAnimationListener implements Animation.AnimationListener {
    final RecycleViewPager pager;
    final int sourceIndex;

    PageSwitchAnimationListener(RecycleViewPager pager, int sourceIndex) {
        this.pager = pager;
        this.sourceIndex = sourceIndex;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.pager.post(new TabSwitchTask(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
