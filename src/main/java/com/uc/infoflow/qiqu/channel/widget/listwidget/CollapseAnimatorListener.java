/*
 * When the collapse animation ends, hides the list's snapshot by zeroing snapshotAlpha. It then
 * posts a CollapseRunnable through ThreadManager to recycle the snapshot.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.util.base.thread.ThreadManager;

final class CollapseAnimatorListener extends AnimatorListenerAdapter {
    final InfoFlowListView listView;

    CollapseAnimatorListener(InfoFlowListView infoflowlistview) {
        super();
        listView = infoflowlistview;
    }

    public final void onAnimationEnd(Animator animator) {
        listView.snapshotAlpha = 0;
        ThreadManager.post(2, new CollapseRunnable(this));
    }
}
