/*
 * Stretches the current tab of a TabPager sideways while the user drags past an edge, then springs
 * it back. handeCustomEdgeOverScroll sets scaleX from the drag distance, pivoting on the view's
 * right edge. start runs only on the last tab; it plays a scroll animator and a scale animator
 * together, so the pager returns to its tab position and the view returns to scale 1. The running
 * set is kept in animatorSet, which isRunning reads and cancel stops and clears.
 */
package com.uc.framework.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

public final class EdgeOverScrollAnimation implements ITabpagerCustomEdgeAnimation {
    private AnimatorSet animatorSet;

    @Override
    public final void handeCustomEdgeOverScroll(TabPager tabPager, int span, int overscroll) {
        View currentTabView;
        // Nothing happens if span is not positive or overscroll exceeds span.
        if (tabPager != null && span > 0 && overscroll <= span && (currentTabView = tabPager.getCurrentTabView()) != null) {
            // Scale grows 0.18 per full span, capped at 1.08. With span 500, overscroll 100 gives
            // 1.036, and from overscroll 223 it stays at 1.08.
            float scale = Math.min(1.08f, 1.0f + ((((float) overscroll) / ((float) span)) * 0.18f));
            if (ViewHelper.getScaleX(currentTabView) != 0.0f && scale == 0.0f || scale != 0.0f) {
                // The pivot sits at the right edge and mid-height, so the right edge stays fixed
                // and the view widens to the left.
                ViewHelper.setPivotX(currentTabView, (float) currentTabView.getWidth());
                ViewHelper.setPivotY(currentTabView, (float) (currentTabView.getHeight() / 2));
                ViewHelper.setScaleX(currentTabView, scale);
            }
        }
    }

    @Override
    public final void start(TabPager tabPager) {
        if (tabPager != null && tabPager.isAtLastTab()) {
            View currentTabView = tabPager.getCurrentTabView();
            if (currentTabView != null) {
                DampedOscillateInterpolator dampedOscillateInterpolator = new DampedOscillateInterpolator((byte) 0);
                int scrollX = tabPager.getScrollX();
                // This is the resting scroll offset for the current tab: with tab 2, width 1080
                // and page gap 20, it is 2 × 1100 = 2200.
                int targetScrollX = tabPager.getCurrentTab() * (tabPager.getMeasuredWidth() + tabPager.getPageGap());
                ValueAnimator scrollAnimator = ValueAnimator.ofInt(new int[]{scrollX, targetScrollX});
                scrollAnimator.setDuration(850L);
                // Both animators share one interpolator and an 850 ms duration, so scroll and
                // scale settle together.
                scrollAnimator.setInterpolator(dampedOscillateInterpolator);
                scrollAnimator.addUpdateListener(new TabScrollListener(this, tabPager));
                scrollAnimator.addListener(new TabScrollListener2(this, tabPager, targetScrollX));
                ValueAnimator scaleAnimator = ValueAnimator.ofFloat(new float[]{ViewHelper.getScaleX(currentTabView), 1.0f});
                scaleAnimator.setDuration(850L);
                scaleAnimator.setInterpolator(dampedOscillateInterpolator);
                scaleAnimator.addUpdateListener(new ScaleUpdateListener(this, currentTabView));
                scaleAnimator.addListener(new ScaleResetListener(this, currentTabView));
                AnimatorSet newSet = new AnimatorSet();
                newSet.addListener(new EdgeEndListener(this, tabPager));
                newSet.playTogether(new Animator[]{scrollAnimator, scaleAnimator});
                // The set is kept so isRunning and cancel can reach it; a later start replaces
                // this reference.
                this.animatorSet = newSet;
                this.animatorSet.start();
            }
        }
    }

    @Override
    public final boolean isRunning() {
        return this.animatorSet != null && this.animatorSet.isRunning();
    }

    @Override
    public final void cancel() {
        if (this.animatorSet != null) {
            // Clearing the field after cancel makes isRunning return false and turns a second
            // cancel into a no-op.
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }
}
