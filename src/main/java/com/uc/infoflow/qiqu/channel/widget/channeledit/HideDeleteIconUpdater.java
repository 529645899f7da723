/*
 * Animator callback for hiding the delete badge: alpha and both scales follow 1 minus the animated
 * fraction, so at fraction 0.25 all three are 0.75, shrinking it to nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;

final class HideDeleteIconUpdater implements ValueAnimator.AnimatorUpdateListener {

    final GridCellView itemView;

    HideDeleteIconUpdater(GridCellView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = 1 - animation.getAnimatedFraction();
        ViewHelper.setAlpha(itemView.deleteIcon, value);
        ViewHelper.setScaleX(itemView.deleteIcon, value);
        ViewHelper.setScaleY(itemView.deleteIcon, value);
    }
}
