/*
 * Each animation frame, turns the animated fraction into a mask alpha, cover alphas, a clip
 * rectangle and view offsets for the transition's destination web window. All the geometry it
 * reads (statusBarHeight, topDistance, endTop, bottomDistance, bottomY, bottomOffset,
 * windowHeight, expandDown) must already be set on the transition before the first update. The top
 * and bottom cover layouts are read through getters and may be null.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

final class VideoAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FadeInVideoWidget transition;
    final View targetView;

    VideoAnimationUpdateListener(FadeInVideoWidget transition, View targetView) {
        this.transition = transition;
        this.targetView = targetView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The fraction runs from 0 to 1. At 0.5 the mask alpha is (int)(0.5*255)=127, shifted into
        // the top byte with zero RGB, which gives half-transparent black; the covers sit at alpha
        // 0.5.
        float percent = animation.getAnimatedFraction();
        // The black mask fades out while the clip grows from the card to the full window.
        this.transition.maskView.setBackgroundColor(((int) ((1.0f - percent) * 255.0f)) << 24);
        if (this.transition.getTopLayout() != null) {
            this.transition.getTopLayout().setAlpha(percent);
        }
        if (this.transition.getBottomLayout() != null) {
            this.transition.getBottomLayout().setAlpha(percent);
        }
        int top;
        // The top edge moves from statusBarHeight by topDistance and is clamped at endTop. With a
        // status bar of 60 and endTop 400 (so topDistance 340), fraction 0.5 gives 60+170=230.
        // When the card sits above the status bar, the edge moves up instead and max clamps it.
        if (this.transition.expandDown) {
            top = (int) Math.min(this.transition.statusBarHeight + (this.transition.topDistance * percent), this.transition.endTop);
        } else {
            top = (int) Math.max(this.transition.statusBarHeight - (this.transition.topDistance * percent), this.transition.endTop);
        }
        // The bottom edge rises from the window height by bottomDistance but never goes above
        // bottomY + bottomOffset.
        int bottom = (int) Math.max(this.transition.windowHeight - (this.transition.bottomDistance * percent), this.transition.bottomY + this.transition.bottomOffset);
        this.transition.clipRect.set(0, top, HardwareUtil.windowWidth, bottom);
        // The target view follows the clip top measured from the status bar, shifting only down
        // when expanding down and only up otherwise.
        if (this.targetView != null) {
            if (this.transition.expandDown) {
                this.targetView.setTranslationY(Math.max(top - this.transition.statusBarHeight, 0));
            } else {
                this.targetView.setTranslationY(Math.min(top - this.transition.statusBarHeight, 0));
            }
        }
        // The toolbar and bottom cover slide up by how far the bottom edge has risen, less
        // bottomOffset, and are never pushed down; toWindow must be an InfoFlowWebWindow for these
        // casts.
        if (((InfoFlowWebWindow) this.transition.toWindow).getToolbar() != null) {
            ((InfoFlowWebWindow) this.transition.toWindow).getToolbar().setTranslationY(Math.min(-((this.transition.windowHeight - bottom) - this.transition.bottomOffset), 0));
        }
        if (this.transition.getBottomLayout() != null) {
            this.transition.getBottomLayout().setTranslationY(Math.min(-((this.transition.windowHeight - bottom) - this.transition.bottomOffset), 0));
        }
        ((InfoFlowWebWindow) this.transition.toWindow).setClipBounds(this.transition.clipRect);
        // Redraws so the new clip bounds take effect this frame.
        this.transition.toWindow.invalidate();
    }
}
