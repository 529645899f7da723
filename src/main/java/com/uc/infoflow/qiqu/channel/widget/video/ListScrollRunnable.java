package com.uc.infoflow.qiqu.channel.widget.video;

final class ListScrollRunnable implements Runnable {
    final ListVideoWidget owner;

    ListScrollRunnable(ListVideoWidget listVideoWidget) {
        owner = listVideoWidget;
    }

    @Override
    public final void run() {
        int headerViewsCount = owner.listHost.listView.getHeaderViewsCount();
        int i = owner.listItem.itemInfo.position;
        // Positions are adjusted for header views; the list is moved only when the item lies
        // outside the visible range.
        if (i < owner.listHost.listView.getFirstVisiblePosition() - headerViewsCount || i >= owner.listHost.listView.getLastVisiblePosition() - headerViewsCount) {
            owner.listHost.listView.requestFocusFromTouch();
            owner.listHost.listView.setSelection(headerViewsCount + i);
        }
        // Action 393 is sent whether or not the list was scrolled.
        owner.handleAction(393, null, null);
    }
}
