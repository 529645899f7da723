/*
 * Posted by FlingListView's fling handler; run passes the stored scroll distance and duration, in
 * that order, to smoothScrollBy.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

final class ScrollByRunnable implements Runnable {
    final FlingListView listView;
    final int dx;
    final int dy;

    ScrollByRunnable(FlingListView listview, int i, int j) {
        listView = listview;
        dx = i;
        dy = j;
    }

    public final void run() {

        listView.smoothScrollBy(dx, dy);
    }
}
