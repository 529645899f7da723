/*
 * Per-frame update for the VideoImmersionAnimator's slide transition. It darkens the mask, fades
 * the top and bottom layouts, and grows a clip rectangle on the target window from the video's
 * edges toward the status bar and the window bottom. The target view, the toolbar and the bottom
 * layout are translated to follow the clip edges. The clip is then applied and the window redrawn.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

final class SlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoImmersionAnimator owner;
    final View targetView;

    SlideAnimatorUpdateListener(VideoImmersionAnimator videoImmersionAnimator, View view) {
        this.owner = videoImmersionAnimator;
        this.targetView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // Alpha over black rises with the fraction; for example, fraction 0.5 gives alpha 127, the
        // color 0x7F000000.
        this.owner.maskView.setBackgroundColor(((int) (animatedFraction * 255.0f)) << 24);
        this.owner.toWindow.setBackgroundColor(0);
        if (this.owner.getTopLayout() != null) {
            this.owner.getTopLayout().setAlpha(1.0f - animatedFraction);
        }
        if (this.owner.getBottomLayout() != null) {
            this.owner.getBottomLayout().setAlpha(1.0f - animatedFraction);
        }
        int max;
        if (this.owner.expandDown) {
            // When expanding down, the top edge moves up by topDistance but not above
            // statusBarHeight. Otherwise it moves down but not past it. For example, endTop 600,
            // topDistance 500, status bar 60 and fraction 0.5 give 350.
            max = (int) Math.max(((float) this.owner.endTop) - (((float) this.owner.topDistance) * animatedFraction), (float) this.owner.statusBarHeight);
        } else {
            max = (int) Math.min(((float) this.owner.endTop) + (((float) this.owner.topDistance) * animatedFraction), (float) this.owner.statusBarHeight);
        }
        float f = (float) (this.owner.bottomY + this.owner.bottomOffset);
        // The bottom edge grows from bottomY plus bottomOffset by bottomDistance times the
        // fraction, capped at windowHeight.
        int min = (int) Math.min(f + (((float) this.owner.bottomDistance) * animatedFraction), (float) this.owner.windowHeight);
        this.owner.clipRect.set(0, max, HardwareUtil.windowWidth, min);
        if (this.targetView != null) {
            if (this.owner.expandDown) {
                // The target view follows the top edge relative to the status bar, clamped so it
                // only moves in the expansion direction.
                this.targetView.setTranslationY((float) Math.max(max - this.owner.statusBarHeight, 0));
            } else {
                this.targetView.setTranslationY((float) Math.min(max - this.owner.statusBarHeight, 0));
            }
        }
        // The toolbar and bottom layout are lifted by the gap between the clip bottom and the
        // window bottom, less bottomOffset. They are never pushed below their resting place.
        if (((InfoFlowWebWindow) this.owner.toWindow).getToolbar() != null) {
            ((InfoFlowWebWindow) this.owner.toWindow).getToolbar().setTranslationY((float) Math.min(-((this.owner.windowHeight - min) - this.owner.bottomOffset), 0));
        }
        if (this.owner.getBottomLayout() != null) {
            this.owner.getBottomLayout().setTranslationY((float) Math.min(-((this.owner.windowHeight - min) - this.owner.bottomOffset), 0));
        }
        ((InfoFlowWebWindow) this.owner.toWindow).setClipBounds(this.owner.clipRect);
        this.owner.toWindow.invalidate();
    }
}
