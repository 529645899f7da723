/*
 * A task posted by CollapseAnimatorListener at animation end; it asks that listener's list view to
 * recycle its snapshot.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

final class CollapseRunnable implements Runnable {
    final CollapseAnimatorListener owner;

    CollapseRunnable(CollapseAnimatorListener collapseanimatorlistener) {
        owner = collapseanimatorlistener;
    }

    public final void run() {
        owner.listView.recycleSnapshot();
    }
}
