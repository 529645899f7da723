/*
 * Hides a cell's delete icon when an animation ends; visibility 4 is View.INVISIBLE, so the icon
 * keeps its layout space.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideAfterAnimationListener extends AnimatorListenerAdapter {
    final GridCellView outerView;

    HideAfterAnimationListener(GridCellView gridCellView) {
        this.outerView = gridCellView;
    }

    public final void onAnimationEnd(Animator animator) {
        this.outerView.deleteIcon.setVisibility(4);
    }
}
