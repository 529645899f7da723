package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReorderAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Holds the animating flag while a reorder animation runs, refreshing the view at start and
     * end.
     */
    ReorderAnimatorListener(SelectionsManageView gridView) {
        this.gridView = gridView;
    }

    public final void onAnimationStart(Animator animator) {
        gridView.animating = true;
        gridView.setEnabled(!gridView.layoutLocked && !gridView.animating);
    }

    public final void onAnimationEnd(Animator animator) {
        gridView.animating = false;
        gridView.setEnabled(!gridView.layoutLocked && !gridView.animating);
    }

    final SelectionsManageView gridView;
}
