/*
 * Runs after the fade-out ends, posted by RemoveViewsListener. It removes every item view from
 * startIndex onward, builds views for the entries now at those positions in the mode's list, and
 * then starts the fade-in. Building new views is how positions get renumbered. For example,
 * deleting entry 2 of 5 drops views 2 to 4, then creates views for the new entries 2 and 3 with
 * those indices.
 */
package com.uc.infoflow.qiqu.business.search.history;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

final class RefreshItemsTask implements Runnable {
    final RemoveViewsListener listener;
    RefreshItemsTask(RemoveViewsListener listener) {
        this.listener = listener;
    }

    public final void run() {
        // Views are collected first and removed with removeAll afterwards. Removing from items
        // inside the loop would shift later elements while i is still moving over them.
        ArrayList removed = new ArrayList();

        for(int i = this.listener.startIndex; i < this.listener.owner.items.size(); ++i) {
            this.listener.owner.itemsLayout.removeView((View)this.listener.owner.items.get(i));
            removed.add(this.listener.owner.items.get(i));
        }

        this.listener.owner.items.removeAll(removed);
        List history;
        // Same mode mapping as removeItem (6 video, 7 audio, any other wemedia), so the rebuild
        // reads the list the entry was removed from.
        if (6 == this.listener.owner.mode) {
            history = SearchHistory.getInstance().videoHistory;
        } else if (7 == this.listener.owner.mode) {
            history = SearchHistory.getInstance().audioHistory;
        } else {
            history = SearchHistory.getInstance().wemediaHistory;
        }

        for(int i = this.listener.startIndex; i < history.size(); ++i) {
            HistoryEntry entry = (HistoryEntry)history.get(i);
            HistoryItemView itemView = new HistoryItemView(this.listener.owner.getContext(), this.listener.owner.observer);
            // Binding with i gives each new view its new list index, which later clicks report.
            itemView.bind(i, entry);
            this.listener.owner.itemsLayout.addView(itemView, new ViewGroup.LayoutParams(-2, -2));
            this.listener.owner.items.add(itemView);
        }

        // The fade-in uses the same startIndex, so only the new views fade in.
        this.listener.animator.start();

    }
}
