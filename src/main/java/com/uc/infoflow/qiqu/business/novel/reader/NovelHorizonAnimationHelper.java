/*
 * Drives a horizontal page slide. animateBetween runs an int ValueAnimator between two offsets,
 * with a duration proportional to the distance, and moveTo sets the slide panel offset directly.
 * stop clears the running flag, resets the panel if one is set, and always notifies the callback.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.device.HardwareUtil;
import com.uc.framework.NamedHandler;

public final class NovelHorizonAnimationHelper {
    int ANIMATION_DURATION = 250;
    ValueAnimator animator = ValueAnimator.ofInt(0, 1);
    NamedHandler logger = new NamedHandler("NovelHorizonAnimationHelper");
    NovelPageView prePageHolder;
    public boolean running = false;
    IAnimationCallback callback;
    NovelPageView currentPageHolder;
    int mType = 0;
    SlidePanel pageAnimator;
    private int pendingValue = 0;
    View contentView;

    public interface IAnimationCallback {
        void onAnimationFinished();
    }

    public NovelHorizonAnimationHelper(IAnimationCallback iAnimationCallback) {
        this.callback = iAnimationCallback;
    }

    public final void moveTo(int i) {
        // pageAnimator must be set before this call.
        this.pageAnimator.setOffset(i);
    }


    public final void animateBetween(int from, int to) {
        // A full screen-width move takes 250 ms. For example, a 540 px move on a 1080 px screen
        // gives 540*250/1080 = 125 ms. Integer division truncates, so very short moves can round
        // down to 0.
        animator.setDuration(((Math.abs(from - to)) * ANIMATION_DURATION) / HardwareUtil.screenWidth);
        animator.setIntValues(from, to);
        animator.start();
    }

    public final void stop() {
        this.running = false;
        if (this.pageAnimator != null) {
            this.pageAnimator.reset();
        }
        this.callback.onAnimationFinished();
    }

    public final void setDelay(int i) {
        this.animator.setStartDelay(i);
    }
}
