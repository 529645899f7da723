/*
 * When run, scrolls the controller's list by the difference between two heights over 1500 ms; for
 * example, target 900 and current 300 scroll by 600 px.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

final class ScrollRunnable implements Runnable {
    final ImmersionListController holder;
    final int target;
    final int current;

    ScrollRunnable(ImmersionListController listViewHolder, int targetHeight, int currentHeight) {
        holder = listViewHolder;
        target = targetHeight;
        current = currentHeight;
    }

    @Override
    public final void run() {
        holder.listView.smoothScrollBy(target - current, 1500);
    }
}
