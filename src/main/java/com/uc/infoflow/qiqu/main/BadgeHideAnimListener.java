/*
 * Listens to the badge's scale-out Animation and, once it ends, marks the badge INVISIBLE so it
 * stays hidden after the fill-after scale; start and repeat events are ignored.
 */
package com.uc.infoflow.qiqu.main;

import android.view.View;
import android.view.animation.Animation;

final class BadgeHideAnimListener implements Animation.AnimationListener {

    final TipBadgeView badgeView;

    BadgeHideAnimListener(TipBadgeView badgeView) {
        this.badgeView = badgeView;
    }

    public final void onAnimationStart(Animation animation) {

    }

    public final void onAnimationEnd(Animation animation) {
        badgeView.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationRepeat(Animation animation) {

    }
}
