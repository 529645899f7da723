/*
 * Ends the badge shrink Animator by zeroing the item's badgeRadius, so drawCircles paints no badge
 * circle, and then setting the badge view GONE.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class BadgeHideListener extends AnimatorListenerAdapter {

    final ChannelTabItemView itemView;

    BadgeHideListener(ChannelTabItemView itemView) {
        this.itemView = itemView;
    }

    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        itemView.badgeRadius = 0;
        itemView.badgeView.setVisibility(View.GONE);
    }
}
