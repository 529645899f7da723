package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReorderAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Holds the isAnimating flag while a reorder animation runs, refreshing the view at start and
     * end.
     */
    ReorderAnimatorListener(SelectionsManageView gridview1) {
        this.gridview1 = gridview1;
    }

    public final void onAnimationStart(Animator animator) {
        gridview1.isAnimating = true;
        SelectionsManageView.access$4200(gridview1);
    }

    public final void onAnimationEnd(Animator animator) {
        gridview1.isAnimating = false;
        SelectionsManageView.access$4200(gridview1);
    }

    final SelectionsManageView gridview1;
}
