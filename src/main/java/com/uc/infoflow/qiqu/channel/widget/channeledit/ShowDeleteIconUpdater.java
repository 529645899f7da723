/*
 * Animator callback for showing the delete badge: alpha and both scales equal the animated
 * fraction, so the badge grows and fades in from 0 to full; at fraction 0.4 all three are 0.4.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;

final class ShowDeleteIconUpdater implements ValueAnimator.AnimatorUpdateListener {

    final GridCellView itemView;

    ShowDeleteIconUpdater(GridCellView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = animation.getAnimatedFraction();
        ViewHelper.setAlpha(itemView.deleteIcon, value);
        ViewHelper.setScaleX(itemView.deleteIcon, value);
        ViewHelper.setScaleY(itemView.deleteIcon, value);
    }
}
