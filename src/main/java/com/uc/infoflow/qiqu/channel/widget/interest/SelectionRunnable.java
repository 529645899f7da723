package com.uc.infoflow.qiqu.channel.widget.interest;

// Deferred action posted by postDeferredAction: scales the released item back to its size
final class SelectionRunnable implements Runnable {
    final SelectionView view;
    final SelectionView.SelectionItem item;

    SelectionRunnable(SelectionView selectionView, SelectionView.SelectionItem selectionItem) {
        this.view = selectionView;
        this.item = selectionItem;
    }

    /**
     * Both references are kept until run(), so the view and item stay reachable while this task
     * waits in a queue.
     */
    @Override
    public final void run() {
        item.pendingAction = null;
        SelectionView.animateSelectStatic(view, item);
    }
}
