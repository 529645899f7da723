package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReorderAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Holds the animating flag while a reorder animation runs, refreshing the view at start and
     * end.
     */
    ReorderAnimatorListener(SelectionsManageView gridview1) {
        this.gridview1 = gridview1;
    }

    public final void onAnimationStart(Animator animator) {
        gridview1.animating = true;
        gridview1.setEnabled(!gridview1.layoutLocked && !gridview1.animating);
    }

    public final void onAnimationEnd(Animator animator) {
        gridview1.animating = false;
        gridview1.setEnabled(!gridview1.layoutLocked && !gridview1.animating);
    }

    final SelectionsManageView gridview1;
}
