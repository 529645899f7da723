package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.uc.base.util.temp.Utilities;

/**
 * Once the target window has laid out its title, measures how far the name snapshot must move and
 * scale (by text size) to land on it, then stops listening.
 */
final class TargetTitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WeMediaCardAnimator cardAnimator;

    TargetTitleLayoutListener(WeMediaCardAnimator weMediaCardAnimator) {
        this.cardAnimator = weMediaCardAnimator;
    }

    @Override
    public final void onGlobalLayout() {
        WeMediaCardAnimator animator = this.cardAnimator;
        TextView title = animator.targetView.getTargetTitleText();
        if (title.getWidth() <= 0) {
            return;
        }
        title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int[] xy = Utilities.getRelativeLocation(title, animator.toWindow);
        animator.secondDeltaX = xy[0] - animator.nameX;
        animator.secondDeltaY = xy[1] - animator.statusBarHeight - animator.nameY;
        if (animator.nameTextSize > 0) {
            animator.secondScale = title.getTextSize() / animator.nameTextSize;
        }
    }
}
