/*
 * Turns a tap on a section row into an observer action that carries the adapter item and its
 * position; the action id depends on the edit flag fixed when NewsRecordListView.setEditable built
 * this listener.
 */
package com.uc.infoflow.qiqu.business.newsrecord;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.view.PinnedHeaderListView;

final class ItemClickListener extends PinnedHeaderListView.SectionItemClickListener {
    final NewsRecordListView outer;
    final boolean editMode;

    ItemClickListener(NewsRecordListView listView, boolean editMode) {
        this.outer = listView;
        this.editMode = editMode;
    }

    @Override
    public final void onSectionItemClick(int position) {
        // Taps that arrive before an observer or adapter is attached are dropped.
        if (this.outer.uiObserver != null && this.outer.getAdapter() != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.LIST_ITEM, this.outer.getAdapter().getItem(position));
            params.put(ParamKeys.LIST_POSITION, position);
            this.outer.uiObserver.handleAction(this.editMode ? 383 : 22, params, null);
            // params returns to its pool here, so the observer should not keep it after
            // handleAction returns.
            params.recycle();
        }

    }
}
