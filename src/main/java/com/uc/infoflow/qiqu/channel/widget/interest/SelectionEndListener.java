package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.Animator;
import android.view.animation.DecelerateInterpolator;

public final class SelectionEndListener implements Animator.AnimatorListener {
    final SelectionView selectionView;

    public SelectionEndListener(SelectionView selectionView) {
        this.selectionView = selectionView;
    }

    public final void onAnimationCancel(Animator animator) {
    }

    /**
     * This also runs after cancel, because Animator calls onAnimationEnd after onAnimationCancel.
     * The headerItem follow-up runs only on the first run when headerItem exists; clearFirstRun
     * always runs.
     */
    public final void onAnimationEnd(Animator animator) {
        if (SelectionView.firstRun && this.selectionView.headerItem != null) {
            SelectionView.animateSelectWithInterpolator(this.selectionView, this.selectionView.headerItem, new DecelerateInterpolator());
        }

        SelectionView.clearFirstRun();
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }
}
