package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.view.View;
import android.view.ViewTreeObserver;

import com.uc.base.util.temp.Utilities;

/**
 * Once the target window has laid out its icon, measures how far the icon snapshot must move and
 * scale to land on it, then stops listening.
 */
final class TargetIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WeMediaCardAnimator cardAnimator;

    TargetIconLayoutListener(WeMediaCardAnimator weMediaCardAnimator) {
        this.cardAnimator = weMediaCardAnimator;
    }

    @Override
    public final void onGlobalLayout() {
        WeMediaCardAnimator animator = this.cardAnimator;
        View icon = animator.targetView.getTargetIcon();
        if (icon.getWidth() <= 0) {
            return;
        }
        icon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int[] xy = Utilities.getRelativeLocation(icon, animator.toWindow);
        animator.firstDeltaX = xy[0] - animator.iconX;
        animator.firstDeltaY = xy[1] - animator.statusBarHeight - animator.iconY;
        animator.firstScale = ((float) icon.getWidth()) / animator.iconSize;
    }
}
