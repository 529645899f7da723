/*
 * Runnable that, when run, calls refreshSelection(true) on the SelectionTextView it was given.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

final class ItemRefreshTask implements Runnable {

    final SelectionTextView item;

    ItemRefreshTask(SelectionTextView item) {
        super();
        this.item = item;
    }

    public final void run() {
        item.refreshSelection(true);
    }
}
